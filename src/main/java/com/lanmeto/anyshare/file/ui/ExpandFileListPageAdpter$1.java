package com.lanmeto.anyshare.file.ui;

import android.view.View;

import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Click listener for one row: reports its fixed position and the item at that position.
 */
class ExpandFileListPageAdpter$1 implements android.view.View.OnClickListener {
    final ExpandableFileAdapter adapter;
    final int position;

    ExpandFileListPageAdpter$1(ExpandableFileAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
		VdsAgent.onClick(this,v);
        // The item is read at click time, so position must still be in range and itemListener must
        // be set.
        adapter.itemListener.onItemAction(position, (ANObjectItem) adapter.items.get(position));
    }
}
