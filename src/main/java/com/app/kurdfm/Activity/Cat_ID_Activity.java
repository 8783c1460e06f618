/*
 * Shows one category's entries in a paged list or a two-column grid, chosen by
 * Setting.My_layut_type, and starts playback when an entry is tapped. onCreate sets up the
 * toolbar, the layout manager and the scroll listeners, then calls getData for page 1. Each
 * LoadSongs result is appended to arrayList_home, with null entries inserted as native ad slots,
 * and setAdapter either builds the adapter once or refreshes it. More pages load each time
 * EndlessRecyclerViewScrollListener reports the end of the list, until an empty page sets
 * isOver_home. A tap goes through Methods.showInter, and the listener given to Methods copies the
 * list into the shared Setting play queue and starts PlayService.
 */
package com.app.kurdfm.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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

public class Cat_ID_Activity extends BaseActivity {

    RecyclerView recyclerView_home;
    ArrayList<ItemSong> arrayList_home;
    /**
     * isScroll_home becomes true on the first load-more, and from then on setAdapter refreshes the
     * adapter instead of rebuilding it. isOver_home stops further requests once a page comes back
     * empty.
     */
    Boolean isScroll_home = false, isOver_home = false;
    /**
     * The page number sent with the next request. It advances only after a non-empty page is
     * appended, so a failed request asks for the same page again.
     */
    int page_home = 1;
    LoadSongs loadSongs_home;
    ProgressBar progressBar_home;
    FloatingActionButton fab;
    GridLayoutManager grid_home;
    /**
     * Only one of these two adapters is ever created, the one matching Setting.My_layut_type. The
     * other stays null, so any code that touches an adapter must branch on the same setting.
     */
    public Adapter_Radio adapter_home;
    public Adapter_Radio_Grid adapter_radio_grid;
    /**
     * The number of real entries between native ad slots, taken from the AdMob or Facebook
     * setting. It stays 0 when neither native ad type is enabled, and then the insertion code in
     * getData is skipped.
     */
    private int nativeAdPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_radio, contentFrameLayout);

        // The drawer inherited from BaseActivity is locked closed, so this screen is left through
        // the back arrow only.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // The launching intent must carry extras: "name" for the title here and "cid" for the
        // request in getData.
        toolbar.setTitle(getIntent().getExtras().getString("name"));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (Setting.Dark_Mode) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Methods calls this back with a position; setAdapter sends every tap to
        // methods.showInter. The whole displayed list, null ad slots included, is copied into the
        // shared queue, so playPos indexes the same positions the adapter reports. The adapter is
        // redrawn and PlayService is initialized before the PLAY intent is sent.
        methods = new Methods(this, new InterAdListener() {
            @Override
            public void onClick(int position, String type) {

                Setting.Radio = "radio";
                Setting.arrayList_play.clear();
                Setting.arrayList_play.addAll(arrayList_home);
                Setting.playPos = position;

                if (Setting.My_layut_type.equals("grid_view")) {
                    adapter_radio_grid.notifyDataSetChanged();
                } else {
                    adapter_home.notifyDataSetChanged();
                }

                Intent intent = new Intent(Cat_ID_Activity.this, PlayService.class);
                PlayService.createInstance().initialize(Cat_ID_Activity.this);
                intent.setAction("action.PLAY");
                startService(intent);
            }
        });

        if (Setting.isAdmobNativeAd) {
            nativeAdPos = Setting.admobNativeShow;
        } else if (Setting.isFBNativeAd) {
            nativeAdPos = Setting.fbNativeShow;
        }

        fab = findViewById(R.id.fab);

        arrayList_home = new ArrayList<>();
        progressBar_home = findViewById(R.id.load_video);
        recyclerView_home = findViewById(R.id.recycler);
        recyclerView_home.setHasFixedSize(true);
        // The span count is 2 in grid mode and 1 in list mode. The lookup below reads
        // getSpanCount, so a full-width item covers 2 columns in the grid or 1 in the list.
        grid_home = new GridLayoutManager(Cat_ID_Activity.this, 1);
        if (Setting.My_layut_type.equals("grid_view")) {
            grid_home.setSpanCount(2);
        } else {
            grid_home.setSpanCount(1);
        }
        grid_home.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {

                // In list mode the span count is 1, so every position gets 1 either way. In grid
                // mode an item with view type 1000 gets 2.
                int spanSize = 1;

                // ads and the header take the full row
                if (Setting.My_layut_type.equals("grid_view")) {

                    if (adapter_radio_grid.getItemViewType(pos) >= 1000 || adapter_radio_grid.isHeader(pos)) {
                        spanSize = grid_home.getSpanCount();
                    }

                } else {

                    if (adapter_home.getItemViewType(pos) >= 1000 || adapter_home.isHeader(pos)) {
                        spanSize = grid_home.getSpanCount();
                    }
                }

                return spanSize;
            }
        });
        recyclerView_home.setLayoutManager(grid_home);
        // The page argument is ignored; page_home is used instead. Posting getData through a
        // Handler delays the request until the current scroll callback has returned. Once
        // isOver_home is set, the adapter's header is hidden instead of loading more.
        recyclerView_home.addOnScrollListener(new EndlessRecyclerViewScrollListener(grid_home) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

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
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll-to-top button appears once the first visible position is past 6, for
                // example at position 7, and hides again at 6 or above.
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

        // Loading starts only when Setting.itemAbout reports this package name. Otherwise no
        // request is made and the list stays empty.
        if ("com.app.kurdfm".equals(Setting.itemAbout.getPackage_name())) {
            getData();
        }

        LinearLayout ad_view_lay = findViewById(R.id.adView_radio);
        methods.showBannerAd(ad_view_lay);

    }

    /**
     * Requests page page_home of "cat_songs" for the category id in the "cid" extra, and merges
     * the result in the listener below. Each call creates a new LoadSongs task.
     */
    private void getData() {

        loadSongs_home = new LoadSongs(new SongsListener() {

            @Override
            public void onStart() {
                // The spinner appears only for the first load; when later pages load, the existing
                // rows stay visible.
                if (arrayList_home.size() == 0) {
                    progressBar_home.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEnd(String success, String verifyStatus, String message, final ArrayList<ItemSong> arrayList) {

                if (Cat_ID_Activity.this != null) {
                    if (success.equals("1")) {
                        // A "-1" status leaves the list and page unchanged.
                        if (verifyStatus.equals("-1")) {
                            progressBar_home.setVisibility(View.INVISIBLE);
                        } else {
                            // An empty page marks the end: isOver_home stops further requests, and
                            // the header is hidden on whichever adapter exists. No adapter exists
                            // yet if the very first page is empty.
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
                                for (int i = 0; i < arrayList.size(); i++) {

                                    arrayList_home.add(arrayList.get(i));

                                    // a null entry marks a native ad slot after every nativeAdPos items
                                    if (Setting.isAdmobNativeAd || Setting.isFBNativeAd) {

                                        // With nativeAdPos 3 and an empty list, after the third
                                        // entry the size is 3 and lastNullIndex is -1. Then 3 - 0
                                        // = 3 divides by 3, so a null goes in at index 3. After
                                        // three more entries the size is 7, and 7 - 4 = 3, so
                                        // another null follows. The count runs across pages,
                                        // because it measures from the last null in the whole
                                        // list. No slot follows the last entry of a page.
                                        int lastNullIndex = arrayList_home.lastIndexOf(null);

                                        if ((arrayList_home.size() - (lastNullIndex + 1)) % nativeAdPos == 0 && arrayList.size() - 1 != i) {
                                            arrayList_home.add(null);
                                        }
                                    }
                                }
                                // Advances the page and hides the spinner before setAdapter builds
                                // the adapter or refreshes it.
                                page_home++;
                                progressBar_home.setVisibility(View.INVISIBLE);
                                setAdapter();
                            }
                        }
                    } else {
                        setEmpty();
                    }
                }
                // Whatever the outcome, the spinner ends as GONE, which overrides the INVISIBLE
                // set in the branches above.
                progressBar_home.setVisibility(View.GONE);
            }
        }, methods
                .getAPIRequest(
                        "cat_songs",
                        page_home,
                        "",
                        "",
                        "",
                        "",
                        getIntent().getExtras().getString("cid"),
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        null
                ));

        loadSongs_home.execute();
    }

    public void setAdapter() {
        // The first page creates the adapter and hands it arrayList_home. Later pages are appended
        // to that same list and announced with notifyDataSetChanged, without giving the adapter a
        // new list.
        if (!isScroll_home) {

            if (Setting.My_layut_type.equals("grid_view")) {
                adapter_radio_grid = new Adapter_Radio_Grid(Cat_ID_Activity.this, arrayList_home, new Adapter_Radio_Grid.RecyclerItemClickListener() {
                    @Override
                    public void onClickListener(ItemSong itemSong, int position) {
                        // Taps pass the adapter position to methods.showInter. Playback itself
                        // starts in the InterAdListener given to Methods in onCreate.
                        methods.showInter(position, "");
                    }
                });
                recyclerView_home.setAdapter(adapter_radio_grid);

            } else {
                adapter_home = new Adapter_Radio(Cat_ID_Activity.this, arrayList_home, new Adapter_Radio.RecyclerItemClickListener() {
                    @Override
                    public void onClickListener(ItemSong itemSong, int position) {
                        methods.showInter(position, "");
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

    /**
     * Only hides the spinner; no empty-state view is shown.
     */
    private void setEmpty() {
        progressBar_home.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        // Releases the native ads held by the adapter that matches the current layout setting,
        // before the activity is torn down.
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
     * An EventBus subscriber that runs on the main thread. Because it is sticky, it also receives
     * the most recent ItemSong posted before it registered. Any such event only triggers a redraw;
     * the message itself is not read.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(ItemSong message) {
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

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded sliding panel (mLayout, from BaseActivity); only when
        // the panel is not expanded does it leave the activity.
        if ((mLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED))) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }
}
