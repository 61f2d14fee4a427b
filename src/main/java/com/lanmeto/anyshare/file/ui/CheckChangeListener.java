/*
 * Reacts to a row's select check box being toggled by playing the adapter's scale pulse on that
 * same box; the new check state itself is not read here.
 */
package com.lanmeto.anyshare.file.ui;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ExpandableFileAdapter adapter;
    final ExpandableFileAdapter.ItemViewHolder holder;

    CheckChangeListener(ExpandableFileAdapter adapter, ExpandableFileAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = adapter;
        this.holder = itemViewHolder;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reports the change to the GrowingIO analytics agent before the animation runs.
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        ExpandableFileAdapter.scaleView(adapter, holder.selectBox);
    }
}
