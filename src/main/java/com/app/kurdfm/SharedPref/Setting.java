package com.app.kurdfm.SharedPref;

import com.app.kurdfm.item.ItemAbout;
import com.app.kurdfm.item.ItemBanner;
import com.app.kurdfm.item.ItemSong;
import com.google.android.exoplayer2.ExoPlayer;

import java.util.ArrayList;

/**
 * The app's shared settings and state, read and written by every screen.
 */
public class Setting {

    /**
     * The API server's address. Runs point it at this machine.
     */
    public static String SERVER_URL = "http://localhost:8080/api";

    /**
     * The licence details that the app loads from its server. Nothing in the app fills them, so
     * the screens' gates stay closed until they do.
     */
    public static ItemAbout itemAbout = new ItemAbout(null, null);
    public static String nemosofts_key = "";

    public static boolean Dark_Mode = false;
    /**
     * "grid_view" shows the lists in two columns; any other value in one.
     */
    public static String My_layut_type = "list_view";
    public static ArrayList<ItemBanner> arrayList2 = new ArrayList<>();

    /**
     * The play queue, the position of the playing song in it, and its kind: "radio" or "demando".
     */
    public static ArrayList<ItemSong> arrayList_play = new ArrayList<>();
    public static int playPos = 0;
    public static String Radio = "";
    public static ExoPlayer exoPlayer_Radio;

    /**
     * Ads, all off by default. The *Show values are the number of songs between native ad slots
     * and the number of taps from one interstitial to the next.
     */
    public static boolean isAdmobBannerAd = false, isFBBannerAd = false;
    public static boolean isAdmobInterAd = false, isFBInterAd = false;
    public static int admobInterShow = 3, fbInterShow = 3;
    public static boolean isAdmobNativeAd = false, isFBNativeAd = false;
    public static int admobNativeShow = 5, fbNativeShow = 5;
}
