package com.lanmeto.anyshare.file.ui;

import android.view.View;
import android.widget.AdapterView;

import com.example.asacpubliclibrary.bean.ANObjectItem;

import java.util.ArrayList;

class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final GridEntryDocAdapter adapter;
    final ArrayList list;
    final int position;

    GridItemLongClickListener(GridEntryDocAdapter gridEntryDocAdapter, ArrayList arrayList, int i) {
        this.adapter = gridEntryDocAdapter;
        this.list = arrayList;
        this.position = i;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Same path as a tap, but returning true consumes the long press, so no tap follows.
        adapter.itemClickListener.onLongClick((ANObjectItem) list.get(i), position, i);
        return true;
    }
}
