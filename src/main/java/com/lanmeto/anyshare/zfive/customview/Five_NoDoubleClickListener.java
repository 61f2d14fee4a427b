/*
 * Adapts the shared throttled click listener so subclasses implement onSingleClick, which receives
 * each click the base class lets through.
 */
package com.lanmeto.anyshare.zfive.customview;

import android.view.View;

import com.lanmeto.anyshare.customview.NoDoubleClickListener;

/**
 * 防止重复点击: clicks closer together than the interval are dropped.
 */
public abstract class Five_NoDoubleClickListener extends NoDoubleClickListener {

    public Five_NoDoubleClickListener(int minInterval) {
        super(minInterval);
    }

    /**
     * Final, so a subclass cannot override this and skip onSingleClick.
     */
    @Override
    public final void onNoDoubleClick(View v) {
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
