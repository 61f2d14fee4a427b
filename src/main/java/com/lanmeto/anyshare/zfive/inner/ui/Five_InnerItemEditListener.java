/*
 * Forwards a click on a row's edit control to the adapter's listener as onPermEdit with that row's
 * item; opening the edit screen is left to that listener.
 */
package com.lanmeto.anyshare.zfive.inner.ui;

import android.view.View;

import com.lanmeto.anyshare.zfive.inner.bean.Five_OwnerAndPermInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class Five_InnerItemEditListener implements View.OnClickListener {
    final OwnerPermAdapter adapter;
    final Five_OwnerAndPermInfo info;

    Five_InnerItemEditListener(OwnerPermAdapter adapter, Five_OwnerAndPermInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // adapter.listener is read at click time, so a listener set after this object was created
        // is still the one called.
        adapter.listener.onPermEdit(this.info);
    }
}
