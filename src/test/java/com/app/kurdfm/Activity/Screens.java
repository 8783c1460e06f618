/*
 * Base for the Robolectric screen tests. It starts one ApiServer per test class on a free port,
 * and before each test it resets the static Setting values to point at that server. It releases
 * the shared player after each test. Its helpers start an activity with string extras, scroll a
 * list until it stops loading, fetch a bound row, and spell a song list as ids.
 */
package com.app.kurdfm.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kurdfm.BuildConfig;
import com.app.kurdfm.SharedPref.Setting;
import com.app.kurdfm.item.ItemAbout;
import com.app.kurdfm.item.ItemSong;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the screens against the API server stand-in, with the licence gate open unless a test
 * closes it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    static final String DATA = "stubs/server/songs.tsv";
    static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, which port() reports. The key must match what the
        // app sends, or the server answers with status -1.
        server = new ApiServer(0, BuildConfig.API_KEY, DATA);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetSettings() {
        // Setting fields are static, so each is reset here to keep a value one test sets out of
        // the next.
        Setting.SERVER_URL = "http://localhost:" + server.port() + "/api";
        Setting.itemAbout = new ItemAbout("com.app.kurdfm", "key");
        Setting.nemosofts_key = "key";
        Setting.My_layut_type = "list_view";
        Setting.arrayList_play.clear();
        Setting.Radio = "";
        Setting.isAdmobBannerAd = Setting.isAdmobInterAd = Setting.isAdmobNativeAd = false;
        Setting.admobInterShow = Setting.admobNativeShow = 5;
    }

    @After
    public void releasePlayer() {
        Setting.exoPlayer_Radio.release();
        // Set to null after release so no later test picks up a released player.
        Setting.exoPlayer_Radio = null;
    }

    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come as name/value pairs: start(X, "cid", "2", "name", "North") puts cid=2 and
        // name=North. An odd count throws at extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Scrolls the list to its end, as a reader would, until done holds.
     */
    static void scrollUntil(RecyclerView recycler, BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds. Each round sleeps 10 ms of real time so background loads can
        // progress, scrolls to the last item to ask for more, then advances the looper 50 ms.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // The adapter can be null before the screen sets one.
            if (recycler.getAdapter() != null) {
                recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The row at position, scrolled into view.
     */
    static View row(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        // The holder is null if the row was not laid out after the scroll, and the test then fails
        // here.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The songs' ids, "ad" for an ad slot.
     */
    static String ids(List<ItemSong> songs) {
        List<String> ids = new ArrayList<>();
        for (ItemSong song : songs) {
            // For example, song 8, null, song 11 gives "8 ad 11".
            ids.add(song == null ? "ad" : song.getId());
        }
        return String.join(" ", ids);
    }
}
