/*
 * Shows a label and a slider per band of an Equalizer opened on an audio session. The Builder puts
 * the accent colour and session id in the arguments, which onCreateView requires. The equalizer
 * lives from onCreateView until onDestroyView releases it, and each slider writes straight to its
 * band.
 */
package com.app.kurdfm.Equalizer;

import android.content.res.ColorStateList;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.app.kurdfm.R;

/**
 * One slider per band of an Equalizer on the given audio session; moving one sets that band's
 * level.
 */
public class EqualizerFragment extends Fragment {

    private Equalizer equalizer;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout bands = (LinearLayout) inflater.inflate(R.layout.fragment_equalizer, container, false);
        ColorStateList accent = ColorStateList.valueOf(requireArguments().getInt("accentColor"));

        // Opened with priority 0 and enabled at once, so the levels that the sliders set are
        // heard.
        equalizer = new Equalizer(0, requireArguments().getInt("audioSessionId"));
        equalizer.setEnabled(true);
        short[] levelRange = equalizer.getBandLevelRange();
        final short minLevel = levelRange[0];

        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            TextView label = new TextView(getContext());
            // Centre frequencies come in milliHertz, so 60000 is shown as 60 Hz.
            label.setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
            bands.addView(label);

            final short thisBand = band;
            SeekBar seekBar = new SeekBar(getContext());
            // Levels are millibels in [min, max]; a range of -1500 to 1500 gives a slider running
            // from 0 to 3000.
            seekBar.setMax(levelRange[1] - minLevel);
            // Set before the listener is attached, so showing the current level does not write it
            // back.
            seekBar.setProgress(equalizer.getBandLevel(band) - minLevel);
            seekBar.setProgressTintList(accent);
            seekBar.setThumbTintList(accent);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser is not checked, so setProgress from code changes the level too;
                    // progress 3000 with min -1500 sets the level to 1500.
                    equalizer.setBandLevel(thisBand, (short) (progress + minLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bands.addView(seekBar);
        }
        return bands;
    }

    @Override
    public void onDestroyView() {
        // Frees the effect; onCreateView opens a new one when the view is made again.
        equalizer.release();
        super.onDestroyView();
    }

    public static class Builder {

        private final Bundle arguments = new Bundle();

        public Builder setAccentColor(int accentColor) {
            arguments.putInt("accentColor", accentColor);
            return this;
        }

        public Builder setAudioSessionId(int audioSessionId) {
            arguments.putInt("audioSessionId", audioSessionId);
            return this;
        }

        public EqualizerFragment build() {
            EqualizerFragment fragment = new EqualizerFragment();
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
