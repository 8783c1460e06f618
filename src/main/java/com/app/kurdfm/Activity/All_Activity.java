/*
 * Shows a paged list of all songs in a one- or two-column RecyclerView inside the BaseActivity
 * frame, and starts playback when an item is tapped. getData runs a LoadSongs request for the
 * current page_home. Its onEnd appends the results to arrayList_home, putting null placeholders in
 * the native ad slots, and then calls setAdapter. setAdapter builds the adapter for the first page
 * and only notifies it for later pages. The endless scroll listener requests later pages until an
 * empty page sets isOver_home. A tap goes through methods.showInter, whose InterAdListener copies
 * the list into Setting.arrayList_play and starts PlayService.
 */
package com.app.kurdfm.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kurdfm.Adapter.Adapter_Radio;
import com.app.kurdfm.Adapter.Adapter_Radio_Grid;
import com.app.kurdfm.Methods.Methods;
import com.app.kurdfm.R;
import com.app.kurdfm.SharedPref.Setting;
import com.app.kurdfm.Utils.EndlessRecyclerViewScrollListener;
import com.app.kurdfm.asyncTask.LoadSongs;
import com.app.kurdfm.interfaces.InterAdListener;
import com.app.kurdfm.interfaces.SongsListener;
import com.app.kurdfm.item.ItemSong;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class All_Activity extends BaseActivity {

    /**
     * isOver_home becomes true once a page comes back empty, which stops further loads.
     * isScroll_home marks that a scroll load has begun, so setAdapter refreshes the existing
     * adapter instead of replacing it.
     */
    Boolean isOver_home = false, isScroll_home = false;
    /**
     * Page number sent with the "all_songs" request, starting at 1. It advances only after a
     * non-empty page has been appended.
     */
    int page_home = 1;

    RecyclerView recyclerView_home;
    public Adapter_Radio adapter_home;
    public Adapter_Radio_Grid adapter_radio_grid;
    ArrayList<ItemSong> arrayList_home;
    ProgressBar progressBar_home;
    LoadSongs loadSongs_home;
    GridLayoutManager grid_home;
    FloatingActionButton fab;
    /**
     * Number of songs between native ad placeholders, taken from whichever ad network is enabled.
     * It stays 0 when neither is enabled.
     */
    private int nativeAdPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout frameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_radio, frameLayout);

        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar.setTitle(getString(R.string.all));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (Setting.Dark_Mode) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The callback gets the adapter position, and that position counts the null ad slots. The
        // whole of arrayList_home, nulls included, is copied, so Setting.playPos indexes the same
        // list the adapter shows. The adapter is notified so its rows are redrawn once playPos has
        // changed. initialize runs on the service instance before startService delivers
        // action.PLAY.
        methods = new Methods(this, new InterAdListener() {
            @Override
            public void onClick(int position, String from) {
                Setting.Radio = "radio";
                Setting.arrayList_play.clear();
                Setting.arrayList_play.addAll(arrayList_home);
                Setting.playPos = position;

                if (Setting.My_layut_type.equals("grid_view")) {
                    adapter_radio_grid.notifyDataSetChanged();
                } else {
                    adapter_home.notifyDataSetChanged();
                }

                Intent intent = new Intent(All_Activity.this, PlayService.class);
                PlayService.createInstance().initialize(All_Activity.this);
                intent.setAction("action.PLAY");
                startService(intent);
            }
        });

        if (Setting.isAdmobNativeAd) {
            nativeAdPos = Setting.admobNativeShow;
        } else if (Setting.isFBNativeAd) {
            nativeAdPos = Setting.fbNativeShow;
        }

        arrayList_home = new ArrayList<>();
        fab = findViewById(R.id.fab);
        progressBar_home = findViewById(R.id.load_video);
        recyclerView_home = findViewById(R.id.recycler);
        recyclerView_home.setHasFixedSize(true);
        // One layout manager serves both modes; only the span count differs.
        grid_home = new GridLayoutManager(this, 1);

        if (Setting.My_layut_type.equals("grid_view")) {
            grid_home.setSpanCount(2);
        }else {
            grid_home.setSpanCount(1);
        }

        // Ad rows (view type 1000 or more) and the header row span the full width, while songs
        // take one span. In grid mode an ad fills both columns, so the songs before and after it
        // still pair up two per row.
        grid_home.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (Setting.My_layut_type.equals("grid_view")) {
                    return (adapter_radio_grid.getItemViewType(position) >= 1000 || adapter_radio_grid.isHeader(position)) ? grid_home.getSpanCount() : 1;
                } else {
                    return (adapter_home.getItemViewType(position) >= 1000 || adapter_home.isHeader(position)) ? grid_home.getSpanCount() : 1;
                }
            }
        });
        recyclerView_home.setLayoutManager(grid_home);

        // getData is posted with zero delay, so it runs after this scroll callback returns rather
        // than inside it. isScroll_home is set first, so the setAdapter call that follows notifies
        // the existing adapter and the scroll position is kept. Once the list is over, only the
        // loading header is hidden.
        recyclerView_home.addOnScrollListener(new EndlessRecyclerViewScrollListener(grid_home) {
            @Override
            public void onLoadMore(final int page, final int totalItemsCount) {
                if (!isOver_home) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isScroll_home = true;
                            getData();
                        }
                    }, 0);
                } else {
                    if (Setting.My_layut_type.equals("grid_view")) {
                        adapter_radio_grid.hideHeader();
                    } else {
                        adapter_home.hideHeader();
                    }
                }
            }
        });

        recyclerView_home.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The jump-to-top button shows only while the first visible position is above 6.
                if (grid_home.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView_home.smoothScrollToPosition(0);
            }
        });

        // The first page is requested only when Setting.nemosofts_key equals the key held in
        // Setting.itemAbout.
        if (Setting.nemosofts_key.equals(Setting.itemAbout.getNemosofts_key())) {
            getData();
        }

        LinearLayout adContainerView = findViewById(R.id.adView_radio);
        methods.showBannerAd(adContainerView);
    }

    /**
     * Each call builds a new LoadSongs task, and page_home is read when the call is made. That is
     * why page_home must advance before the next scroll load.
     */
    private void getData() {
        loadSongs_home = new LoadSongs(new SongsListener() {
            @Override
            public void onStart() {
                // The spinner shows only for the first load; later pages rely on the adapter's
                // header row.
                if (arrayList_home.size() == 0) {
                    progressBar_home.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemSong> arrayList) {
                if (All_Activity.this != null) {
                    if (success.equals("1")) {
                        // A verify status of "-1" only hides the spinner, leaving the list and the
                        // page number unchanged.
                        if (verifyStatus.equals("-1")) {
                            progressBar_home.setVisibility(View.INVISIBLE);
                        } else {
                            // The null checks cover an empty first page, when no adapter exists
                            // yet.
                            if (arrayList.size() == 0) {
                                isOver_home = true;

                                if (Setting.My_layut_type.equals("grid_view")) {
                                    if (adapter_radio_grid != null) {
                                        adapter_radio_grid.hideHeader();
                                    }
                                } else {
                                    if (adapter_home != null) {
                                        adapter_home.hideHeader();
                                    }
                                }
                                setEmpty();
                            } else {

                                // Each song is appended, and when ads are on, a null is added once
                                // nativeAdPos songs follow the last null. The count continues
                                // across pages. With nativeAdPos 3: after 3 songs
                                // lastIndexOf(null) is -1 and the diff is 3 - 0 = 3, so a null
                                // goes at index 3. After 3 more songs the size is 7 and the diff
                                // is 7 - 4 = 3, so another null is added. No null is added after
                                // the last song of a batch.
                                for (int i = 0; i < arrayList.size(); i++) {
                                    arrayList_home.add(arrayList.get(i));
                                    if (Setting.isAdmobNativeAd || Setting.isFBNativeAd) {
                                        int lastIndexNoAds = arrayList_home.lastIndexOf(null);
                                        int diffNoAds = (arrayList_home.size() - (lastIndexNoAds + 1));
                                        if (diffNoAds % nativeAdPos == 0) {
                                            if (arrayList.size() - 1 != i) {
                                                arrayList_home.add(null);
                                            }
                                        }
                                    }
                                }
                                page_home = page_home + 1;
                                progressBar_home.setVisibility(View.INVISIBLE);
                                setAdapter();
                            }
                        }
                    } else {
                        setEmpty();
                    }
                }
                // Runs after every outcome, including the "-1" status and a failed request.
                progressBar_home.setVisibility(View.GONE);
            }
        }, methods.getAPIRequest("all_songs", page_home, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));

        loadSongs_home.execute();
    }

    /**
     * The adapter is handed arrayList_home itself, so a later notifyDataSetChanged shows rows that
     * onEnd has appended to it.
     */
    public void setAdapter() {
        if (!isScroll_home) {
            if (Setting.My_layut_type.equals("grid_view")) {
                adapter_radio_grid = new Adapter_Radio_Grid(All_Activity.this, arrayList_home, new Adapter_Radio_Grid.RecyclerItemClickListener() {
                    @Override
                    public void onClickListener(ItemSong itemSong, int position) {
                        methods.showInter(position, "");
                    }
                });
                recyclerView_home.setAdapter(adapter_radio_grid);
            } else {
                adapter_home = new Adapter_Radio(All_Activity.this, arrayList_home, new Adapter_Radio.RecyclerItemClickListener() {
                    @Override
                    public void onClickListener(ItemSong itemSong, int position) {
                        methods.showInter(position,  "");
                    }
                });
                recyclerView_home.setAdapter(adapter_home);
            }
        } else {

            if (Setting.My_layut_type.equals("grid_view")) {
                adapter_radio_grid.notifyDataSetChanged();
            } else {
                adapter_home.notifyDataSetChanged();
            }

        }
    }

    private void setEmpty() {
        progressBar_home.setVisibility(View.INVISIBLE);
    }

    /**
     * Native ads held by the adapter for the current layout are released before the activity is
     * torn down.
     */
    @Override
    public void onDestroy() {
        if (Setting.My_layut_type.equals("grid_view")) {
            if (adapter_radio_grid != null) {
                adapter_radio_grid.destroyNativeAds();
            }
        } else {
            if (adapter_home != null) {
                adapter_home.destroyNativeAds();
            }
        }
        super.onDestroy();
    }

    /**
     * Sticky EventBus event delivered on the main thread; any ItemSong post redraws the visible
     * rows. The null checks matter because a sticky event can arrive before the first page has
     * created an adapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(ItemSong songs) {
        if (Setting.My_layut_type.equals("grid_view")) {
            if (adapter_radio_grid != null) {
                adapter_radio_grid.notifyDataSetChanged();
            }
        } else {
            if (adapter_home != null) {
                adapter_home.notifyDataSetChanged();
            }
        }
    }

    /**
     * Back first collapses an expanded player panel and leaves the activity only when the panel is
     * not expanded. The toolbar arrow calls this method too, so it follows the same rule.
     */
    @Override
    public void onBackPressed() {
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }
}
