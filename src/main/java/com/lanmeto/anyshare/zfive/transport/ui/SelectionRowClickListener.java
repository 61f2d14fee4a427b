/*
 * Toggles selection when a whole row is tapped in multi-select mode, with the same steps as the
 * checkbox listener: remove if present, add if absent, update the checkbox and post the selection
 * events.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.view.View;
import android.widget.CheckBox;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SelectionRowClickListener implements View.OnClickListener {
     final Five_MultiSelectAdapter adapter;
     final Object item;
     final CheckBox checkBox;

    SelectionRowClickListener(Five_MultiSelectAdapter adapter, Object item, CheckBox checkBox) {
        this.adapter = adapter;
        this.item = item;
        this.checkBox = checkBox;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A row tap, unlike a tap on the checkbox itself, does not flip the box, so the setChecked
        // calls below are what make it show the new state.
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
