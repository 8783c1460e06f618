package com.app.kurdfm.item;

import java.util.ArrayList;

/**
 * A banner of the home page: a title and its songs.
 */
public class ItemBanner {

    private final String title;
    private final ArrayList<ItemSong> arrayListSongs;

    public ItemBanner(String title, ArrayList<ItemSong> arrayListSongs) {
        this.title = title;
        this.arrayListSongs = arrayListSongs;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<ItemSong> getArrayListSongs() {
        return arrayListSongs;
    }
}
