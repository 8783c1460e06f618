/*
 * A song fixed at construction: its id decides which row is marked as playing, and its url is what
 * PlayService plays.
 */
package com.app.kurdfm.item;

public class ItemSong {

    private final String id, title, url;

    public ItemSong(String id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
