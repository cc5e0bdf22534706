/*
 * Keeps one shared selection for the screens in memory: the current messages, the title and mode
 * flags. Nothing here is written to storage; sync copies the messages' favorite marks into the
 * MessageStore's favorites list, which MessageStore.save writes out.
 */
package common;

import com.datamanager.Message;

import helpers.MessageStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the current selection from screen to screen, in memory.
 */
public class Preferences {
    private static Preferences instance;
    /**
     * Starts empty, so sync on a fresh instance changes nothing.
     */
    private List<Message> messages = new ArrayList<>();
    private String title;
    private String fileName;
    private boolean favoritesMode;
    private boolean multiCategory;
    private boolean bannerFlag;

    /**
     * Created lazily on the first call; the lock keeps two threads from making two instances.
     */
    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isFavoritesMode() {
        return favoritesMode;
    }

    public void setFavoritesMode(boolean favoritesMode) {
        this.favoritesMode = favoritesMode;
    }

    public void setMultiCategory(boolean multiCategory) {
        this.multiCategory = multiCategory;
    }

    public boolean getBannerFlag() {
        return bannerFlag;
    }

    /**
     * Copies the messages' favorite marks into the store: a marked message joins the favorites,
     * an unmarked one leaves them (by text).
     */
    public void sync(MessageStore store) {
        for (Message message : messages) {
            // Asked inside the loop: the messages came from store.loadMessages, which has loaded
            // the favorites, while with no messages they may not be loaded and there is no context.
            List<Message> favorites = store.getFavorites(null);
            // Matches by text and takes the first saved message with equal text, so of two equal
            // favorites only one is removed.
            Message saved = favorites.stream().filter(f -> f.getText().equals(message.getText())).findFirst().orElse(null);
            // Example: with messages A marked and B unmarked and favorites holding B, A is added
            // and B removed, leaving A.
            if (message.isFavorite() && saved == null) {
                favorites.add(message);
            } else if (!message.isFavorite() && saved != null) {
                favorites.remove(saved);
            }
        }
    }
}
