/*
 * Check-box listener for a Five_EntryDocAdapter child row. The toggle goes to the GrowingIO agent
 * first, then the adapter's playScaleAnimation runs on that row's check box. isChecked itself is
 * not used, so nothing is stored here.
 */
package com.lanmeto.anyshare.zfive.file.ui;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class EntryDocCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Five_EntryDocAdapter    adapter;
    final Five_EntryDocAdapter.EntryChildViewHolder    holder;
    
    EntryDocCheckListener(Five_EntryDocAdapter adapter, Five_EntryDocAdapter.EntryChildViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }
    
    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        adapter.playScaleAnimation(holder.checkBox);
    }
}
