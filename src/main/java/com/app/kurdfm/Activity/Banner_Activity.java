/*
 * Shows the song list of one entry of Setting.arrayList2, chosen by the "pos" intent extra, in a
 * one- or two-column RecyclerView, and starts PlayService when an item is tapped. No request is
 * made: getData takes the entry's song list and setAdapter builds the adapter for the current
 * layout type. A tap goes through methods.showInter, whose InterAdListener copies arrayList_home
 * into Setting.arrayList_play and starts playback. The endless scroll listener never loads more
 * items; its first call marks the list as complete.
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
import com.app.kurdfm.interfaces.InterAdListener;
import com.app.kurdfm.item.ItemSong;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Banner_Activity extends BaseActivity {

    Boolean isOver_home = false, isScroll_home = false;
    /**
     * Index into Setting.arrayList2, read from the "pos" extra with a default of 0. It is used for
     * the toolbar title and again in getData, so it must be a valid index into that list.
     */
    int position;

    RecyclerView recyclerView_home;
    public Adapter_Radio adapter_home;
    public Adapter_Radio_Grid adapter_radio_grid;
    ArrayList<ItemSong> arrayList_home;
    ProgressBar progressBar_home;
    GridLayoutManager grid_home;
    FloatingActionButton fab;
    private int nativeAdPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout frameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_radio, frameLayout);

        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        position = getIntent().getIntExtra("pos", 0);
        toolbar.setTitle(Setting.arrayList2.get(position).getTitle());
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

        // getData inserts no ad placeholders here, so the tapped position indexes arrayList_home
        // directly and Setting.playPos points at the same song. The adapter is notified so rows
        // redraw after playPos changes, and initialize runs before startService sends action.PLAY.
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

                Intent intent = new Intent(Banner_Activity.this, PlayService.class);
                PlayService.createInstance().initialize(Banner_Activity.this);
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
        progressBar_home = findViewById(R.id.load_video);
        recyclerView_home = findViewById(R.id.recycler);
        recyclerView_home.setHasFixedSize(true);
        grid_home = new GridLayoutManager(this, 1);

        // Two columns for "grid_view", one otherwise; the lookup below reads the same setting.
        if (Setting.My_layut_type.equals("grid_view")) {
            grid_home.setSpanCount(2);
        }else {
            grid_home.setSpanCount(1);
        }

        // Ad rows (view type 1000 or more) and the header row span the whole width, and each song
        // takes one span.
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

        // Every item is already present, so the first load-more call only sets isOver_home and
        // hides the loading header; later calls do nothing. Zero-delay posting runs this after the
        // scroll callback has returned.
        recyclerView_home.addOnScrollListener(new EndlessRecyclerViewScrollListener(grid_home) {
            @Override
            public void onLoadMore(final int page, final int totalItemsCount) {
                if (!isOver_home) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isOver_home = true;
                            // If the package check kept getData from running, no adapter exists
                            // and hideHeader throws. The catch then hides the base activity's
                            // progress bar instead.
                            try {
                                if (Setting.My_layut_type.equals("grid_view")) {
                                    adapter_radio_grid.hideHeader();
                                } else {
                                    adapter_home.hideHeader();
                                }
                            } catch (Exception e) {
                                Banner_Activity.this.progressBar.setVisibility(View.INVISIBLE);
                                e.printStackTrace();
                            }
                        }
                    }, 0);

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

        // The list is filled only when the package name in Setting.itemAbout is "com.app.kurdfm";
        // otherwise no adapter is ever created.
        if ("com.app.kurdfm".equals(Setting.itemAbout.getPackage_name())) {
            getData();
        }

        LinearLayout adContainerView = findViewById(R.id.adView_radio);
        methods.showBannerAd(adContainerView);
    }

    /**
     * Takes the songs of the selected entry with no network call, builds the adapter, then removes
     * the spinner.
     */
    private void getData() {
        arrayList_home =  Setting.arrayList2.get(position).getArrayListSongs();
        setAdapter();
        progressBar_home.setVisibility(View.GONE);
    }

    /**
     * Nothing in this class sets isScroll_home, so each call takes the first branch and builds a
     * fresh adapter around arrayList_home.
     */
    public void setAdapter() {
        if (!isScroll_home) {
            if (Setting.My_layut_type.equals("grid_view")) {
                adapter_radio_grid = new Adapter_Radio_Grid(Banner_Activity.this, arrayList_home, new Adapter_Radio_Grid.RecyclerItemClickListener() {
                    @Override
                    public void onClickListener(ItemSong itemSong, int position) {
                        methods.showInter(position, "");
                    }
                });
                recyclerView_home.setAdapter(adapter_radio_grid);
            } else {
                adapter_home = new Adapter_Radio(Banner_Activity.this, arrayList_home, new Adapter_Radio.RecyclerItemClickListener() {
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

    /**
     * Releases native ads held by the adapter for the current layout before the activity is
     * destroyed.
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
     * Sticky main-thread event; any ItemSong post redraws the rows, and the null checks cover an
     * event arriving before an adapter exists.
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
     * Back collapses an expanded player panel first and only otherwise leaves the activity; the
     * toolbar arrow uses this same path.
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
