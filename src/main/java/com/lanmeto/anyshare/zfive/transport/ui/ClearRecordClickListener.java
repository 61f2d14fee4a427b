/*
 * Handles a tap on the clear-record popup built by Five_MultiSelectAdapter.showClearPopup. It asks
 * the adapter to delete the item the popup was opened for, then closes the popup.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ClearRecordClickListener implements View.OnClickListener {
     final Five_MultiSelectAdapter adapter;
     final Object item;
     final PopupWindow window;

    ClearRecordClickListener(Five_MultiSelectAdapter adapter, Object item, PopupWindow window) {
        this.adapter = adapter;
        this.item = item;
        this.window = window;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Deletion comes first, so if deleteItem throws, dismiss is never reached.
        this.adapter.deleteItem(this.item);
        this.window.dismiss();
    }
}
