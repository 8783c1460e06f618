/*
 * Same rows as Adapter_Radio, laid out with the grid row layout and marked as playing only for a
 * "radio" queue.
 */
package com.app.kurdfm.Adapter;

import android.content.Context;

import com.app.kurdfm.R;
import com.app.kurdfm.item.ItemSong;

import java.util.ArrayList;

public class Adapter_Radio_Grid extends Adapter_Radio {

    public Adapter_Radio_Grid(Context context, ArrayList<ItemSong> arrayList, RecyclerItemClickListener listener) {
        super(context, arrayList, listener, R.layout.row_song_grid, "radio");
    }
}
