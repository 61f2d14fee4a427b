package com.lanmeto.anyshare.customview;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 防止重复点击: a click counts only when more than the interval (1000 ms unless given) has passed
 * since the last one that counted.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private final int minInterval;
    private long lastClickTime = 0;

    public NoDoubleClickListener() {
        this(1000);
    }

    public NoDoubleClickListener(int minInterval) {
        this.minInterval = minInterval;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastClickTime) > minInterval) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
