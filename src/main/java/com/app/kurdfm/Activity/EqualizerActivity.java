/*
 * Shows an equalizer screen: locks the drawer, hides the toolbar, and puts an EqualizerFragment
 * bound to the radio player's audio session into eqFrame.
 */
package com.app.kurdfm.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.app.kurdfm.Equalizer.EqualizerFragment;
import com.app.kurdfm.R;
import com.app.kurdfm.SharedPref.Setting;

public class EqualizerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_equalizer, contentFrameLayout);

        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        toolbar.setVisibility(View.GONE);

        // The session comes from Setting.exoPlayer_Radio, so that player must already exist when
        // this activity opens; the equalizer then acts on its audio.
        int audioSessionId = Setting.exoPlayer_Radio.getAudioSessionId();

        EqualizerFragment equalizerFragment = EqualizerFragment.newBuilder()
                .setAccentColor(Color.parseColor("#E62E2F"))
                .setAudioSessionId(audioSessionId)
                .build();

        // replace removes any fragment already in eqFrame before adding this one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.eqFrame, equalizerFragment)
                .commit();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
