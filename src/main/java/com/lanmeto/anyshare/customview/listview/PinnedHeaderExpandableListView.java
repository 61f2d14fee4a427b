/*
 * Lets callers use OnHeaderUpdateListener with the parent list. setOnHeaderUpdateListener adapts
 * it to the parent's HeaderUpdateListener, mapping getPinnedHeader to getHeaderView and
 * updatePinnedHeader to onHeaderUpdate.
 */
package com.lanmeto.anyshare.customview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lanmeto.anyshare.zfive.customview.listview.Five_PinnedHeaderExpandableListView;

/**
 * The legacy side's expandable list with a pinned group header, under the current side's listener
 * names.
 */
public class PinnedHeaderExpandableListView extends Five_PinnedHeaderExpandableListView {

    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    public interface OnSearchShowListener {
        void onShow();

        void onDismiss();
    }

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnHeaderUpdateListener(final OnHeaderUpdateListener listener) {
        // Null clears the parent's listener. The cast picks the parent's overload, because a bare
        // null would be ambiguous between the two setOnHeaderUpdateListener methods.
        if (listener == null) {
            setOnHeaderUpdateListener((HeaderUpdateListener) null);
            return;
        }
        // Each call makes a new wrapper that captures the caller's listener and hands its
        // arguments through unchanged.
        setOnHeaderUpdateListener(new HeaderUpdateListener() {
            @Override
            public View getHeaderView() {
                return listener.getPinnedHeader();
            }

            @Override
            public void onHeaderUpdate(View headerView, int groupPosition) {
                listener.updatePinnedHeader(headerView, groupPosition);
            }
        });
    }
}
