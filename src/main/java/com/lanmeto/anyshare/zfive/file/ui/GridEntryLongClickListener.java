/*
 * Forwards a long press on a grid cell to the adapter's item click listener, with the tapped item,
 * the entry position captured at construction and the cell index.
 */
package com.lanmeto.anyshare.zfive.file.ui;

import android.view.View;
import android.widget.AdapterView;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

import java.util.ArrayList;

class GridEntryLongClickListener implements AdapterView.OnItemLongClickListener {
    final Five_GridEntryDocAdapter adapter;
    final ArrayList items;
    final int position;

    GridEntryLongClickListener(Five_GridEntryDocAdapter adapter, ArrayList items, int position) {
        this.adapter = adapter;
        this.items = items;
        this.position = position;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        adapter.itemClickListener.onItemLongClick((Five_ANObjectItem) items.get(pos), position, pos);
        // Returning true consumes the long press, so no ordinary click is delivered for it.
        return true;
    }
}
