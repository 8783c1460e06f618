/*
 * Builds the RecyclerView rows for a song list: getItemViewType picks a song, ad or loading row
 * per position, onCreateViewHolder makes the view for that type, and onBindViewHolder fills only
 * song rows. The list is held by reference, so songs and null ad slots that the caller appends
 * show up once the adapter is notified. The playing mark reads Setting's play queue at each bind,
 * so it changes only when rows are rebound.
 */
package com.app.kurdfm.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kurdfm.R;
import com.app.kurdfm.SharedPref.Setting;
import com.app.kurdfm.item.ItemSong;

import java.util.ArrayList;

import stubs.Ads;

/**
 * A row per song, a native ad row for each null entry, and a loading row after the songs until
 * hideHeader(). The row of the playing song is marked when the play queue is of this adapter's
 * kind. The other song adapters change only the row layout and the kind.
 */
public class Adapter_Radio extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Any type at or above VIEW_AD is made as an ad view, and any other type except VIEW_SONG
     * becomes the loading row.
     */
    private static final int VIEW_SONG = 1, VIEW_PROG = 2, VIEW_AD = 1000;

    private final Context context;
    private final ArrayList<ItemSong> arrayList;
    private final RecyclerItemClickListener listener;
    private final int layout;
    private final String kind;
    private final ArrayList<Ads.AdView> nativeAds = new ArrayList<>();
    private boolean isHeaderShow = true;

    public interface RecyclerItemClickListener {
        void onClickListener(ItemSong itemSong, int position);
    }

    public Adapter_Radio(Context context, ArrayList<ItemSong> arrayList, RecyclerItemClickListener listener) {
        this(context, arrayList, listener, R.layout.row_song, "radio");
    }

    protected Adapter_Radio(Context context, ArrayList<ItemSong> arrayList, RecyclerItemClickListener listener, int layout, String kind) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
        this.layout = layout;
        this.kind = kind;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_SONG) {
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        } else if (viewType >= VIEW_AD) {
            Ads.AdView adView = new Ads.AdView(context, "Native ad");
            // Kept so destroyNativeAds can free it; the list grows only when RecyclerView creates
            // a new ad holder, not when one is rebound.
            nativeAds.add(adView);
            view = adView;
        } else {
            view = new ProgressBar(context);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != VIEW_SONG) {
            return;
        }
        // The row layout's root is cast to TextView, so any layout passed to the constructor must
        // be a TextView.
        ItemSong itemSong = arrayList.get(position);
        ((TextView) holder.itemView).setText(itemSong.getTitle());
        // Set on every bind, both ways, so a recycled row does not keep the mark of an earlier
        // song.
        holder.itemView.setActivated(isPlaying(itemSong));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time rather than bind time, so a row moved by later inserts
                // reports its current index and song.
                int pos = holder.getAdapterPosition();
                listener.onClickListener(arrayList.get(pos), pos);
            }
        });
    }

    private boolean isPlaying(ItemSong itemSong) {
        // No match when the queue is of another kind or playPos is past its end, as with an empty
        // queue and playPos 0.
        if (!kind.equals(Setting.Radio) || Setting.playPos >= Setting.arrayList_play.size()) {
            return false;
        }
        ItemSong playing = Setting.arrayList_play.get(Setting.playPos);
        return playing != null && playing.getId().equals(itemSong.getId());
    }

    @Override
    public int getItemCount() {
        // Five songs with the header shown give six rows, with the loading row at position 5.
        return arrayList.size() + (isHeaderShow ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return VIEW_PROG;
        }
        return arrayList.get(position) == null ? VIEW_AD : VIEW_SONG;
    }

    public boolean isHeader(int position) {
        return isHeaderShow && position == arrayList.size();
    }

    public void hideHeader() {
        isHeaderShow = false;
        notifyDataSetChanged();
    }

    public void destroyNativeAds() {
        for (Ads.AdView adView : nativeAds) {
            adView.destroy();
        }
        nativeAds.clear();
    }
}
