/*
 * Forwards a tap on a grid cell inside an entry to the adapter's item click listener. It passes
 * the tapped item, the entry position fixed when the listener was built, and the cell index.
 */
package com.lanmeto.anyshare.zfive.file.ui;

import android.view.View;
import android.widget.AdapterView;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * GridEntryDocAdapter 中 grid item 的点击监听器。
 */
class GridEntryClickListener implements AdapterView.OnItemClickListener {
    final Five_GridEntryDocAdapter adapter;
    final ArrayList items;
    final int position;

    GridEntryClickListener(Five_GridEntryDocAdapter adapter, ArrayList items, int position) {
        this.adapter = adapter;
        this.items = items;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Reports the click to the GrowingIO agent before forwarding it.
        VdsAgent.onItemClick(this, parent, view, pos, id);
        adapter.itemClickListener.onClick((Five_ANObjectItem) items.get(pos), position, pos);
    }
}
