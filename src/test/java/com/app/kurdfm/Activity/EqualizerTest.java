/*
 * Checks that the equalizer screen opens its Equalizer on the player's audio session and gives
 * each band a slider that sets that band's level. The shadow DeviceEqualizer records the equalizer
 * as it is built and answers its parameter reads as a device would.
 */
package com.app.kurdfm.Activity;

import android.media.audiofx.Equalizer;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.app.kurdfm.R;
import com.app.kurdfm.SharedPref.Setting;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import static org.junit.Assert.assertEquals;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

@Config(shadows = EqualizerTest.DeviceEqualizer.class)
public class EqualizerTest extends Screens {

    /**
     * Robolectric's equalizer knows only its number of bands: this one answers as a device would,
     * with levels from -15 to 15 dB, each band flat until set, and its centre frequency. It keeps
     * the last one opened, and its audio session.
     */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        static Equalizer opened;
        static int openedSession;

        @RealObject
        Equalizer equalizer;

        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            // Recorded before the real constructor runs, so the test can reach the equalizer that
            // the screen opened.
            opened = equalizer;
            openedSession = audioSession;
            Shadow.invokeConstructor(Equalizer.class, equalizer, from(int.class, priority), from(int.class, audioSession));
        }

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // Answers are packed in native byte order, the same order in which the request is
            // read.
            ByteBuffer value = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
            // The first int of the request is the parameter id; for a centre frequency, the int at
            // offset 4 is the band.
            switch (parameter.order(ByteOrder.nativeOrder()).getInt(0)) {
                case Equalizer.PARAM_LEVEL_RANGE:
                    return Optional.of(value.putShort((short) -1500).putShort((short) 1500).flip());
                case Equalizer.PARAM_BAND_LEVEL:
                    return Optional.of(value.putShort((short) 0).flip());
                case Equalizer.PARAM_CENTER_FREQ:
                    // Band 0 answers 60000 mHz (60 Hz), band 1 240000 and band 2 960000: each band
                    // is four times the one before.
                    return Optional.of(value.putInt(60000 << (2 * parameter.getInt(4))).flip());
                default:
                    // Other parameters, such as the number of bands, keep Robolectric's answers.
                    return super.getDefaultParameter(parameter);
            }
        }
    }

    @Test
    public void aSliderPerBandSetsItsLevelOnThePlayersSession() {
        EqualizerActivity activity = start(EqualizerActivity.class);
        Equalizer equalizer = DeviceEqualizer.opened;
        // The screen must use the session of the shared player in Setting.
        assertEquals(Setting.exoPlayer_Radio.getAudioSessionId(), DeviceEqualizer.openedSession);

        ViewGroup bands = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.eqFrame)).getChildAt(0);
        List<SeekBar> sliders = new ArrayList<>();
        for (int i = 0; i < bands.getChildCount(); i++) {
            if (bands.getChildAt(i) instanceof SeekBar) {
                sliders.add((SeekBar) bands.getChildAt(i));
            }
        }
        assertEquals(equalizer.getNumberOfBands(), sliders.size());

        short minLevel = equalizer.getBandLevelRange()[0];
        sliders.get(1).setProgress(sliders.get(1).getMax());
        // Moving slider 1 to its end sets band 1 to the top of the range, 1500.
        assertEquals(equalizer.getBandLevelRange()[1], equalizer.getBandLevel((short) 1));
        // Band 0 is untouched: its slider shows 1500, and -1500 + 1500 = 0, the flat level.
        assertEquals(minLevel + sliders.get(0).getProgress(), equalizer.getBandLevel((short) 0));
    }
}
