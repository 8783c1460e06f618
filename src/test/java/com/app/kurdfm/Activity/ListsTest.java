/*
 * Checks the song-list screens against the local API server: paging through all songs, the
 * category, on-demand category and banner screens, the key and package gates, and what the list
 * shows when the server refuses, has no songs or cannot be reached. Tests that load wait, while
 * scrolling, on isOver_home or on the loading bar.
 */
package com.app.kurdfm.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.app.kurdfm.BuildConfig;
import com.app.kurdfm.R;
import com.app.kurdfm.SharedPref.Setting;
import com.app.kurdfm.item.ItemAbout;
import com.app.kurdfm.item.ItemBanner;
import com.app.kurdfm.item.ItemSong;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import stubs.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ListsTest extends Screens {

    @Test
    public void allSongsPageInOrderUntilAnEmptyPage() throws Exception {
        Setting.My_layut_type = "grid_view";
        final All_Activity activity = start(All_Activity.class);
        scrollUntil(activity.recyclerView_home, () -> activity.isOver_home);

        // With pages of five, the 24 songs fill five pages, so page_home reads 6, one past the
        // pages that held songs.
        assertEquals("1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16 17 18 19 20 21 22 23 24", ids(activity.arrayList_home));
        assertEquals(6, activity.page_home);
        assertEquals(2, activity.grid_home.getSpanCount());
        // The loading row is gone, and the scroll-to-top button shows at the end of the list.
        assertEquals(24, activity.recyclerView_home.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.fab.getVisibility());
        assertEquals("Song Xabur", ((TextView) row(activity.recyclerView_home, 23)).getText().toString());
    }

    @Test
    public void categoryShowsItsNameAndOnlyItsRadios() throws Exception {
        final Cat_ID_Activity activity = start(Cat_ID_Activity.class, "cid", "1", "name", "Hawler");
        scrollUntil(activity.recyclerView_home, () -> activity.isOver_home);

        assertEquals("Hawler", activity.toolbar.getTitle().toString());
        assertEquals("1 2 3 4 5 6", ids(activity.arrayList_home));
        // This test sets no grid layout, so one column is expected.
        assertEquals(1, activity.grid_home.getSpanCount());
        assertEquals("Radio Hawler", ((TextView) row(activity.recyclerView_home, 0)).getText().toString());
    }

    @Test
    public void onDemandCategoryShowsOnlyItsSongs() throws Exception {
        Setting.My_layut_type = "grid_view";
        final Cat_demando_Activity activity = start(Cat_demando_Activity.class, "cid", "4", "name", "Pop");
        scrollUntil(activity.recyclerView_home, () -> activity.isOver_home);

        assertEquals("Pop", activity.toolbar.getTitle().toString());
        // Category 4 holds only songs 20 to 24 of the 24.
        assertEquals("20 21 22 23 24", ids(activity.arrayList_home));
        assertEquals("Song Rojava", ((TextView) row(activity.recyclerView_home, 0)).getText().toString());
    }

    @Test
    public void bannerShowsItsTitleAndSongs() throws Exception {
        ArrayList<ItemSong> songs = new ArrayList<>(Arrays.asList(new ItemSong("7", "Radio Amed", "http://localhost/7"),
                new ItemSong("8", "Radio Mehabad", "http://localhost/8")));
        // The "pos" extra picks the second banner, so the empty first one must not be shown.
        Setting.arrayList2 = new ArrayList<>(Arrays.asList(new ItemBanner("Other", new ArrayList<ItemSong>()), new ItemBanner("North", songs)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Banner_Activity.class).putExtra("pos", 1);
        final Banner_Activity activity = Robolectric.buildActivity(Banner_Activity.class, intent).setup().get();
        scrollUntil(activity.recyclerView_home, () -> activity.isOver_home);

        assertEquals("North", activity.toolbar.getTitle().toString());
        // Two rows, the banner's two songs, and no loading row left after them.
        assertEquals(2, activity.recyclerView_home.getAdapter().getItemCount());
        assertEquals("Radio Mehabad", ((TextView) row(activity.recyclerView_home, 1)).getText().toString());
    }

    @Test
    public void allStartsLockedWithItsTitleAndLoadsNothingBehindTheKeyGate() {
        // A key that fails the key gate.
        Setting.nemosofts_key = "another key";
        All_Activity activity = start(All_Activity.class);

        assertEquals(activity.getString(R.string.all), activity.toolbar.getTitle().toString());
        // Behind the gate the screen still sets its title, but it locks the drawer shut and
        // creates no request and no adapter.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.drawer.getDrawerLockMode(GravityCompat.START));
        assertNull(activity.loadSongs_home);
        assertNull(activity.recyclerView_home.getAdapter());
    }

    @Test
    public void thePackageGateLoadsNothingForAnotherPackage() {
        // A package name other than the app's closes the package gate of each screen below.
        Setting.itemAbout = new ItemAbout("another.package", "key");

        assertNull(start(Cat_ID_Activity.class, "cid", "1", "name", "Hawler").loadSongs_home);
        assertNull(start(Cat_demando_Activity.class, "cid", "4", "name", "Pop").loadSongs_home);
        Setting.arrayList2 = new ArrayList<>(Arrays.asList(new ItemBanner("North", new ArrayList<ItemSong>())));
        assertNull(start(Banner_Activity.class).recyclerView_home.getAdapter());
    }

    @Test
    public void aRefusedRequestAddsNothingAndKeepsThePage() throws Exception {
        // This server expects another key, so it refuses the app's requests.
        ApiServer other = new ApiServer(0, "another key", DATA);
        Setting.SERVER_URL = "http://localhost:" + other.port() + "/api";
        final All_Activity activity = start(All_Activity.class);
        // A refused request does not set isOver_home, so the wait is on the loading bar instead.
        scrollUntil(activity.recyclerView_home, () -> activity.progressBar_home.getVisibility() == View.GONE);
        other.stop();

        assertTrue(activity.arrayList_home.isEmpty());
        // The page stays at 1 and paging is not marked as over.
        assertEquals(1, activity.page_home);
        assertFalse(activity.isOver_home);
    }

    @Test
    public void anEmptyFirstPageEndsPagingWithAnEmptyList() throws Exception {
        // An empty data file gives a server with no songs at all.
        File empty = File.createTempFile("songs", ".tsv");
        empty.deleteOnExit();
        ApiServer other = new ApiServer(0, BuildConfig.API_KEY, empty.getPath());
        Setting.SERVER_URL = "http://localhost:" + other.port() + "/api";
        final All_Activity activity = start(All_Activity.class);
        // An empty first page ends paging at once, unlike a refusal.
        scrollUntil(activity.recyclerView_home, () -> activity.isOver_home);
        other.stop();

        assertTrue(activity.arrayList_home.isEmpty());
        // The loading bar is hidden even though no row was shown.
        assertEquals(View.GONE, activity.progressBar_home.getVisibility());
    }

    @Test
    public void anUnreachableServerLeavesTheListEmpty() throws Exception {
        ApiServer stopped = new ApiServer(0, "", DATA);
        // The server is stopped before the screen starts, so the connection fails and LoadSongs
        // reports "0".
        stopped.stop();
        Setting.SERVER_URL = "http://localhost:" + stopped.port() + "/api";
        final Cat_ID_Activity activity = start(Cat_ID_Activity.class, "cid", "1", "name", "Hawler");
        // isOver_home is not set here, so the wait is on the loading bar.
        scrollUntil(activity.recyclerView_home, () -> activity.progressBar_home.getVisibility() == View.GONE);

        assertTrue(activity.arrayList_home.isEmpty());
        // With no songs loaded, the screen sets no adapter.
        assertNull(activity.recyclerView_home.getAdapter());
    }
}
