/*
 * A base item-click listener for AdapterView lists: subclasses implement onNoDoubleClick, which
 * gets the same four arguments as onItemClick but only for clicks that pass the time gate.
 */
package com.lanmeto.anyshare.customview;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 双击拦截器: an item click counts only when more than 1000 ms passed since the last one that
 * counted.
 */
public abstract class NoDoubleItemClickListener implements AdapterView.OnItemClickListener {

    private long lastClickTime = 0;

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        long currentTime = System.currentTimeMillis();
        // A dropped click does not restart the gate: with the last counted click at 5000 and now
        // 5800, the gap is 800, not over 1000, so lastClickTime stays at 5000; a gap of exactly
        // 1000 is also dropped.
        if (Math.abs(currentTime - lastClickTime) > 1000L) {
            lastClickTime = currentTime;
            onNoDoubleClick(parent, view, position, id);
        }
    }

    public abstract void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id);
}
