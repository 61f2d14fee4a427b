package com.lanmeto.anyshare.file.ui;

import android.view.View;
import android.widget.AdapterView;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * position is fixed at creation and passed along with the tapped index i into list.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    final GridEntryDocAdapter adapter;
    final ArrayList list;
    final int position;

    GridItemClickListener(GridEntryDocAdapter gridEntryDocAdapter, ArrayList arrayList, int i) {
        this.adapter = gridEntryDocAdapter;
        this.list = arrayList;
        this.position = i;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // GrowingIO sees the click first.
        VdsAgent.onItemClick(this, adapterView, view, i, j);
        // list must cover index i, and itemClickListener must be set.
        adapter.itemClickListener.onClick((ANObjectItem) list.get(i), position, i);
    }
}
