/*
 * Checks the three ad kinds through the screens with their flags in Setting turned on: native ad
 * rows in the grid, an interstitial before a tapped song plays, and the banner under the list. The
 * flags are static, so each must be set before the screen or tap it should affect.
 */
package com.app.kurdfm.Activity;

import android.app.AlertDialog;
import android.widget.LinearLayout;

import com.app.kurdfm.R;
import com.app.kurdfm.SharedPref.Setting;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubs.Ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends Screens {

    @Test
    public void nativeAdRowsFollowEveryNSongsButNeverEndAPageAndSpanTheGrid() throws Exception {
        Setting.My_layut_type = "grid_view";
        Setting.isAdmobNativeAd = true;
        Setting.admobNativeShow = 3;
        final All_Activity activity = start(All_Activity.class);
        scrollUntil(activity.recyclerView_home, () -> activity.isOver_home);

        // Pages of five: no slot after 15 and 24, the last songs of their pages.
        assertEquals("1 2 3 ad 4 5 6 ad 7 8 9 ad 10 11 12 ad 13 14 15 16 17 18 ad 19 20 21 ad 22 23 24",
                ids(activity.arrayList_home));
        // Position 3 is the first ad and spans both grid columns, while song 4 at position 4 takes
        // one column.
        assertEquals(2, activity.grid_home.getSpanSizeLookup().getSpanSize(3));
        assertEquals(1, activity.grid_home.getSpanSizeLookup().getSpanSize(4));
        assertTrue(row(activity.recyclerView_home, 3) instanceof Ads.AdView);
    }

    @Test
    public void everyNthTapPlaysOnlyOnceTheInterstitialIsClosed() throws Exception {
        Setting.isAdmobInterAd = true;
        Setting.admobInterShow = 2;
        final Cat_ID_Activity activity = start(Cat_ID_Activity.class, "cid", "1", "name", "Hawler");
        scrollUntil(activity.recyclerView_home, () -> activity.isOver_home);

        PlayTest.play(activity.recyclerView_home, 0);
        // The first tap played row 0 at once; this second tap falls on every 2nd tap, so it shows
        // the interstitial instead and nothing starts yet.
        row(activity.recyclerView_home, 1).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(0, Setting.playPos);

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Closing the dialog runs the held tap, which plays row 1 and starts PlayService.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1, Setting.playPos);
        assertEquals("action.PLAY", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
    }

    @Test
    public void aBannerShowsUnderTheListOnlyWhenBannerAdsAreOn() {
        // This screen is started before the flag is set, so it is built with banners off.
        LinearLayout off = start(Cat_ID_Activity.class, "cid", "1", "name", "Hawler").findViewById(R.id.adView_radio);
        Setting.isAdmobBannerAd = true;
        LinearLayout on = start(All_Activity.class).findViewById(R.id.adView_radio);

        assertEquals(0, off.getChildCount());
        assertTrue(on.getChildAt(0) instanceof Ads.AdView);
    }
}
