/*
 * A message's text, fixed once built, and a favorite mark that can change; the store and
 * Preferences.sync compare messages by text.
 */
package com.datamanager;

/**
 * One status message and its favorite mark.
 */
public class Message {
    private final String text;
    private boolean favorite;

    public Message(String text, boolean favorite) {
        this.text = text;
        this.favorite = favorite;
    }

    public String getText() {
        return text;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
