package com.app.kurdfm.Activity;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.app.kurdfm.Methods.Methods;
import com.app.kurdfm.R;
import com.app.kurdfm.item.ItemSong;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The frame of every screen: the drawer, the toolbar, and the player panel that slides up over
 * content_frame, where each screen puts its own layout.
 */
public class BaseActivity extends AppCompatActivity {

    DrawerLayout drawer;
    Toolbar toolbar;
    Methods methods;
    SlidingUpPanelLayout mLayout;
    ProgressBar progressBar;
    TextView textView_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        drawer = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        mLayout = findViewById(R.id.sliding_layout);
        progressBar = findViewById(R.id.progressBar);
        textView_title = findViewById(R.id.tv_panel_title);

        PlayService.createInstance().initialize(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Shows the title of the song that PlayService started in the player panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongChange(ItemSong itemSong) {
        textView_title.setText(itemSong.getTitle());
    }
}
