/*
 * Checks playback from the category screens, and the back key on All_Activity. play() taps a row,
 * takes the service intent the tap recorded, and runs PlayService through Robolectric by hand,
 * since Robolectric records started services without creating them. assertPlaying then reads the
 * shared Setting.exoPlayer_Radio, the screen's title and the row's activated state. Each playback
 * test first scrolls until the activity reports its list is over, so the rows it taps are loaded.
 */
package com.app.kurdfm.Activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kurdfm.SharedPref.Setting;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayTest extends Screens {

    /**
     * Taps the row and starts the service that the tap asked for, as Android would.
     */
    static void play(RecyclerView recycler, int position) {
        row(recycler, position).performClick();
        // The tap must have started a service; if it started none, this is null and the test fails
        // on getAction.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("action.PLAY", intent.getAction());
        Robolectric.buildService(PlayService.class, intent).create().startCommand(0, 1);
        // Lets main-looper work queued within 50 ms run, so UI updates posted by the tap and the
        // service happen before the asserts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void assertPlaying(BaseActivity activity, RecyclerView recycler, int position, String id, String title) {
        // The server builds each song URL from the request's Host header, which here is localhost
        // and this port, followed by /song/<id>.wav.
        assertEquals("http://localhost:" + server.port() + "/song/" + id + ".wav",
                Setting.exoPlayer_Radio.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(Setting.exoPlayer_Radio.getPlayWhenReady());
        assertEquals(title, activity.textView_title.getText().toString());
        assertTrue(row(recycler, position).isActivated());
    }

    @Test
    public void aTappedRadioPlaysAndIsMarkedUntilAnotherIsTapped() throws Exception {
        final Cat_ID_Activity activity = start(Cat_ID_Activity.class, "cid", "2", "name", "North");
        scrollUntil(activity.recyclerView_home, () -> activity.isOver_home);

        play(activity.recyclerView_home, 1);
        assertPlaying(activity, activity.recyclerView_home, 1, "8", "Radio Mehabad");
        assertEquals("radio", Setting.Radio);

        play(activity.recyclerView_home, 4);
        assertPlaying(activity, activity.recyclerView_home, 4, "11", "Radio Afrin");
        // Tapping a second row clears the first row's activated mark.
        assertFalse(row(activity.recyclerView_home, 1).isActivated());
    }

    @Test
    public void aTappedOnDemandSongPlaysInItsGrid() throws Exception {
        // Set before start so the screen is built as a grid; resetSettings puts list_view back for
        // the next test.
        Setting.My_layut_type = "grid_view";
        final Cat_demando_Activity activity = start(Cat_demando_Activity.class, "cid", "3", "name", "Folk");
        scrollUntil(activity.recyclerView_home, () -> activity.isOver_home);

        play(activity.recyclerView_home, 2);
        assertPlaying(activity, activity.recyclerView_home, 2, "17", "Song Berfin");
        assertEquals("demando", Setting.Radio);
    }

    @Test
    public void backCollapsesTheExpandedPanelBeforeLeaving() {
        // Before its first layout the panel moves at once, without the slide that needs drawing.
        All_Activity activity = Robolectric.buildActivity(All_Activity.class).create().get();
        activity.mLayout.setPanelState(PanelState.EXPANDED);

        // The first back press only collapses the panel; the second finishes the activity.
        activity.onBackPressed();
        assertEquals(PanelState.COLLAPSED, activity.mLayout.getPanelState());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
