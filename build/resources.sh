#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs' classes into target/classes, links the app's
# resources and assets with Debian's aapt into R.java and target/resources.ap_, and tells
# Robolectric where the manifest and the linked resources are.
set -e
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FRAMEWORK ]; then
    apt-get update && apt-get install -y aapt android-framework-res unzip
fi
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=() packages=
for aar in $T/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf $dir && unzip -q $aar -d $dir
    [ ! -f $dir/classes.jar ] || unzip -qo $dir/classes.jar -d $T/classes
    if [ -n "$(ls $dir/res 2>/dev/null)" ]; then
        res+=(-S $dir/res)
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -I $FRAMEWORK \
    -S src/main/res "${res[@]}" --extra-packages ${packages#:} -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.ixleto.hindi_status_messages
END
