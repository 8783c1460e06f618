package com.app.kurdfm.Activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.app.kurdfm.SharedPref.Setting;
import com.app.kurdfm.item.ItemSong;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays Setting.arrayList_play at Setting.playPos through Setting.exoPlayer_Radio on "action.PLAY",
 * and posts the song on EventBus.
 */
public class PlayService extends Service {

    private static PlayService playService;

    public static PlayService createInstance() {
        if (playService == null) {
            playService = new PlayService();
        }
        return playService;
    }

    /**
     * Builds the player once, on the application context.
     */
    public void initialize(Context context) {
        if (Setting.exoPlayer_Radio == null) {
            Setting.exoPlayer_Radio = new ExoPlayer.Builder(context.getApplicationContext()).build();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "action.PLAY".equals(intent.getAction())) {
            ItemSong itemSong = Setting.arrayList_play.get(Setting.playPos);
            Setting.exoPlayer_Radio.setMediaItem(MediaItem.fromUri(itemSong.getUrl()));
            Setting.exoPlayer_Radio.prepare();
            Setting.exoPlayer_Radio.setPlayWhenReady(true);
            // Not sticky: only the screens open now redraw for it.
            EventBus.getDefault().post(itemSong);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
