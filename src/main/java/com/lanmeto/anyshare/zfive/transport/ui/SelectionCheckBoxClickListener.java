/*
 * Toggles an item's membership in the adapter's selection when its checkbox is tapped, then sets
 * the box to match and posts the selection events.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.view.View;
import android.widget.CheckBox;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SelectionCheckBoxClickListener implements View.OnClickListener {
     final Five_MultiSelectAdapter adapter;
     final Object item;
     final CheckBox checkBox;

    SelectionCheckBoxClickListener(Five_MultiSelectAdapter adapter, Object item, CheckBox checkBox) {
        this.adapter = adapter;
        this.item = item;
        this.checkBox = checkBox;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Membership is decided with equals, through contains and remove. CompoundButton has
        // already flipped the box before onClick runs, so the explicit setChecked keeps the box in
        // step with the list.
        if (this.adapter.selectedItems.contains(this.item)) {
            this.adapter.selectedItems.remove(this.item);
            this.checkBox.setChecked(false);
            this.adapter.notifySelectionChanged();
            return;
        }
        this.adapter.selectedItems.add(this.item);
        this.checkBox.setChecked(true);
        this.adapter.notifySelectionChanged();
    }
}
