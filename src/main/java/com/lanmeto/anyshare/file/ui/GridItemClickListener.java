package com.lanmeto.anyshare.file.ui;

import android.view.View;
import android.widget.AdapterView;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * position is fixed at creation and passed along with the tapped index pos into list.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    final GridEntryDocAdapter adapter;
    final ArrayList list;
    final int position;

    GridItemClickListener(GridEntryDocAdapter adapter, ArrayList list, int position) {
        this.adapter = adapter;
        this.list = list;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // GrowingIO sees the click first.
        VdsAgent.onItemClick(this, parent, view, pos, id);
        // list must cover index pos, and itemClickListener must be set.
        adapter.itemClickListener.onClick((ANObjectItem) list.get(pos), position, pos);
    }
}
