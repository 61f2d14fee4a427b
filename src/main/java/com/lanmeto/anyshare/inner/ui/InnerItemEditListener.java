/*
 * Click handler for a row's edit control; it reports the click to the GrowingIO agent and passes
 * the row object to the adapter's itemListener through onEdit, doing nothing else itself.
 */
package com.lanmeto.anyshare.inner.ui;

import android.view.View;

import com.lanmeto.anyshare.inner.bean.OwnerAndPermInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class InnerItemEditListener implements View.OnClickListener {
    final InnerLinkAdapter adapter;
    final OwnerAndPermInfo info;

    InnerItemEditListener(InnerLinkAdapter adapter, OwnerAndPermInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        adapter.itemListener.onEdit(info);
    }
}
