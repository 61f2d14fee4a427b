/*
 * Outside multi-select mode, passes a row tap to the adapter's onClickListener with the item bound
 * at creation. The base implementation does nothing, so the effect depends on the subclass.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class RowClickListener implements View.OnClickListener {
     final Five_MultiSelectAdapter adapter;
     final Object item;

    RowClickListener(Five_MultiSelectAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.adapter.onClickListener(this.item);
    }
}
