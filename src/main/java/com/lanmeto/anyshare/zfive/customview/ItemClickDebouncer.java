/*
 * Passes list item clicks on to the subclass's onValidItemClick only when more than one second has
 * passed since the last click it let through; VdsAgent still receives every click first.
 */
package com.lanmeto.anyshare.zfive.customview;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 双击拦截器
 */
public abstract class ItemClickDebouncer implements AdapterView.OnItemClickListener {

    private long lastClickTime = 0;

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        long currentTime = System.currentTimeMillis();
        // The window counts from the last accepted click, not the last tap: taps at t, t+600 and
        // t+1100 ms deliver only t and t+1100.
        if (Math.abs(currentTime - lastClickTime) > 1000L) {
            lastClickTime = currentTime;
            onValidItemClick(parent, view, position, id);
        }
    }

    public abstract void onValidItemClick(AdapterView<?> parent, View view, int position, long id);
}
