/*
 * Click listener fixed to one position of an ExpandableFileAdapter. After VdsAgent.onClick, it
 * forwards that position and the item found at it to the adapter's itemListener. The item is
 * looked up when the click happens, so if the list has changed, the current occupant of that index
 * is passed.
 */
package com.lanmeto.anyshare.file.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ExpandableFileItemClickListener implements android.view.View.OnClickListener {
    final ExpandableFileAdapter adapter;
    final int position;

    ExpandableFileItemClickListener(ExpandableFileAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
		VdsAgent.onClick(this,v);
        adapter.itemListener.onItemAction(position, adapter.items.get(position));
    }
}
