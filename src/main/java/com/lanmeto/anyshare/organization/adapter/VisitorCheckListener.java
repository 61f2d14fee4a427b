/*
 * Forwards one row's checkbox change to the adapter's OnVisitorCheckedListener. It passes the
 * Visitor captured when the row was bound, so a reused row reports the record it currently shows.
 */
package com.lanmeto.anyshare.organization.adapter;

import android.widget.CompoundButton;

import com.lanmeto.anyshare.organization.bean.Visitor;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class VisitorCheckListener implements CompoundButton.OnCheckedChangeListener {
    final VisitorAdapter adapter;
    final Visitor visitor;

    VisitorCheckListener(VisitorAdapter adapter, Visitor visitor) {
        this.adapter = adapter;
        this.visitor = visitor;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        VdsAgent.onCheckedChanged(this, button, checked);
        // adapter.listener is read at each change, so it must be set by the time a checkbox
        // changes.
        this.adapter.listener.onVisitorChecked(this.visitor, checked);
    }
}
