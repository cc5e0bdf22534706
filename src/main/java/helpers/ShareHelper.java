/*
 * Shares one message's text as plain text.
 */
package helpers;

import android.app.Activity;
import android.content.Intent;

import com.datamanager.Message;
import com.ixleto.hindi_status_messages.R;

public class ShareHelper {
    /**
     * Sends the message's text as plain text through a chooser.
     */
    public static void share(Message message, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message.getText());
        // The chooser wraps the send intent, so the started intent is ACTION_CHOOSER with the text
        // intent in EXTRA_INTENT.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
    }
}
