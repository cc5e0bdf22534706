/*
 * Reads the assets' index into categories on the first getPages call, and reads an item's messages
 * from its asset file, marking each one whose text is a favorite. Favorites are read once from
 * favorites.txt in the files folder into one shared list that every caller changes in place, and
 * save writes that list back. getPages must run before getCategoryItems, which reads the map
 * without loading it. The first getFavorites call needs a context to find the file.
 */
package helpers;

import android.content.Context;
import android.util.Log;

import com.datamanager.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

/**
 * Holds the categories of the assets' index, reads the messages of an item's asset file and keeps
 * the favorites, which are saved in the app's files folder.
 */
public class MessageStore {
    private static MessageStore instance;
    /**
     * Each line of the index is "category;title;file;new", new being 1 or 0. The items of a
     * category are kept by title, in the index's order.
     */
    private Map<String, Map<String, CategoryItem>> categories;
    /**
     * Null until the first getFavorites call. After that the same list is returned and the context
     * is not used, so a null one is accepted.
     */
    private List<Message> favorites;

    public static synchronized MessageStore getInstance() {
        if (instance == null) {
            instance = new MessageStore();
        }
        return instance;
    }

    private static List<String> readLines(Callable<InputStream> source) {
        // Any failure, including one from opening the source, ends in the catch; lines are decoded
        // as UTF-8.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(source.call(), StandardCharsets.UTF_8))) {
            return reader.lines().collect(Collectors.toList());
        } catch (Exception e) {
            // A file that is not there, such as the favorites before the first save, has no lines.
            return new ArrayList<>();
        }
    }

    private static File favoritesFile(Context context) {
        return new File(context.getFilesDir(), "favorites.txt");
    }

    /**
     * Reads the index once, then returns the items of the given category.
     */
    public Collection<CategoryItem> getPages(Context context, String name) {
        if (categories == null) {
            categories = new HashMap<>();
            for (String line : readLines(() -> context.getAssets().open("index.txt"))) {
                String[] fields = line.split(";");
                // Example: the line Love_Status;Sad;sad.txt;0 gives the item Sad, with file
                // sad.txt and not new, under Love_Status. A repeated title replaces the item but
                // keeps its first place.
                categories.computeIfAbsent(fields[0], category -> new LinkedHashMap<>())
                        .put(fields[1], new CategoryItem(fields[1], fields[2], "1".equals(fields[3])));
            }
        }
        // The returned values are a view of the stored map, so removing from them removes items
        // from the store.
        return getCategoryItems(name).values();
    }

    /**
     * The items of a category keyed by title, or null for a category that does not exist.
     */
    public Map<String, CategoryItem> getCategoryItems(String name) {
        return categories.get(name);
    }

    /**
     * The messages of an asset file, marked when they are favorites. A null file name gives the
     * favorites list itself, so that removing a message from it removes a favorite.
     */
    public List<Message> loadMessages(Context context, String fileName) {
        List<Message> favorites = getFavorites(context);
        if (fileName == null) {
            return favorites;
        }
        List<Message> messages = new ArrayList<>();
        for (String text : readLines(() -> context.getAssets().open(fileName))) {
            // Example: favorites holding X and file lines X and Y give X marked and Y unmarked;
            // matching is by exact text.
            messages.add(new Message(text, favorites.stream().anyMatch(f -> f.getText().equals(text))));
        }
        return messages;
    }

    public List<Message> getFavorites(Context context) {
        if (favorites == null) {
            favorites = new ArrayList<>();
            for (String text : readLines(() -> new FileInputStream(favoritesFile(context)))) {
                favorites.add(new Message(text, true));
            }
        }
        return favorites;
    }

    public void save(Context context) {
        List<String> texts = new ArrayList<>();
        for (Message message : getFavorites(context)) {
            texts.add(message.getText());
        }
        try {
            // Writes one text per line and replaces the whole file; a failure is only logged, and
            // the list in memory stays as it is.
            Files.write(favoritesFile(context).toPath(), texts, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w("MessageStore", "favorites not saved", e);
        }
    }
}
