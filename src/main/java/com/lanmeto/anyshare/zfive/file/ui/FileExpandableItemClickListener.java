/*
 * Click handler for one adapter row. It reports the click to VdsAgent, then passes the fixed
 * position and the item the adapter holds at that index to the adapter's fileSelectListener. The
 * item is looked up at click time, not at construction.
 */
package com.lanmeto.anyshare.zfive.file.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class FileExpandableItemClickListener implements View.OnClickListener {

    final FileExpandableAdapter adapter;
    final int position;

    FileExpandableItemClickListener(final FileExpandableAdapter adapter,
                             final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // If the list changed after binding, this reports whatever item now sits at the stored
        // index.
        adapter.fileSelectListener.onFileSelected(this.position, adapter.items.get(this.position));
    }
}
