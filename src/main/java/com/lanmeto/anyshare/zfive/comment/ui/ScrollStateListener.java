/*
 * Hides the comment screen's keyboard as soon as the user drags the list by touch; idle and fling
 * states do nothing.
 */
package com.lanmeto.anyshare.zfive.comment.ui;

import com.lanmeto.anyshare.zfive.customview.listview.Five_XSwipeRefreshListView;

class ScrollStateListener implements Five_XSwipeRefreshListView.ScrollStateListener {
    final Five_CommentActivity activity;

    ScrollStateListener(Five_CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onFling() {

    }

    @Override
    public void onTouchScroll() {
        activity.hideKeyboard();
    }
}
