package com.app.kurdfm.interfaces;

import com.app.kurdfm.item.ItemSong;

import java.util.ArrayList;

public interface SongsListener {
    void onStart();

    /**
     * success is "1" when the server answered and "0" when it could not be reached or read;
     * verifyStatus is the server's status, "-1" when it refused the request with message.
     */
    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemSong> arrayListSongs);
}
