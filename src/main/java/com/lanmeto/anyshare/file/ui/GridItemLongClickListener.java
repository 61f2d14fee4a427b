/*
 * Forwards a long press on a grid cell to the adapter's item click listener, passing the pressed
 * item, the position fixed at creation and the pressed index, and consumes the press.
 */
package com.lanmeto.anyshare.file.ui;

import android.view.View;
import android.widget.AdapterView;

import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.util.ArrayList;

class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final GridEntryDocAdapter adapter;
    final ArrayList list;
    final int position;

    GridItemLongClickListener(GridEntryDocAdapter adapter, ArrayList list, int position) {
        this.adapter = adapter;
        this.list = list;
        this.position = position;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        // list must cover index pos, and itemClickListener must be set.
        adapter.itemClickListener.onLongClick((ANObjectItem) list.get(pos), position, pos);
        return true;
    }
}
