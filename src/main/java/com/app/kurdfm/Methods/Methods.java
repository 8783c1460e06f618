package com.app.kurdfm.Methods;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.app.kurdfm.BuildConfig;
import com.app.kurdfm.SharedPref.Setting;
import com.app.kurdfm.interfaces.InterAdListener;

import java.io.File;

import stubs.Ads;

public class Methods {

    private final Context context;
    private final InterAdListener interAdListener;
    private int interClicks = 0;

    public Methods(Context context, InterAdListener interAdListener) {
        this.context = context;
        this.interAdListener = interAdListener;
    }

    /**
     * The form body of an API request: the method, the page and the API key, then each other
     * value that is not empty under its name. No screen sends a file: file is always null.
     */
    public String getAPIRequest(String method_name, int page, String device_id, String user_id, String song_id,
                                String search_text, String cat_id, String artist_id, String album_id,
                                String playlist_id, String rate, String name, String email, String password,
                                String phone, String type, String report, File file) {
        String[] names = {"device_id", "user_id", "song_id", "search_text", "cat_id", "artist_id", "album_id",
                "playlist_id", "rate", "name", "email", "password", "phone", "type", "report"};
        String[] values = {device_id, user_id, song_id, search_text, cat_id, artist_id, album_id,
                playlist_id, rate, name, email, password, phone, type, report};

        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter("method_name", method_name)
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("api_key", BuildConfig.API_KEY);
        for (int i = 0; i < names.length; i++) {
            if (!TextUtils.isEmpty(values[i])) {
                builder.appendQueryParameter(names[i], values[i]);
            }
        }
        return builder.build().getEncodedQuery();
    }

    /**
     * Shows an interstitial on every admobInterShow-th (or fbInterShow-th) tap when interstitials
     * are on, and hands the tap on to the InterAdListener once it is closed; otherwise at once.
     */
    public void showInter(final int pos, final String type) {
        if (Setting.isAdmobInterAd || Setting.isFBInterAd) {
            interClicks++;
            if (interClicks % (Setting.isAdmobInterAd ? Setting.admobInterShow : Setting.fbInterShow) == 0) {
                Ads.showInterstitial(context, new Runnable() {
                    @Override
                    public void run() {
                        interAdListener.onClick(pos, type);
                    }
                });
                return;
            }
        }
        interAdListener.onClick(pos, type);
    }

    public void showBannerAd(LinearLayout linearLayout) {
        if (Setting.isAdmobBannerAd || Setting.isFBBannerAd) {
            linearLayout.addView(new Ads.AdView(context, "Banner ad"));
        }
    }
}
