/*
 * Pull-to-refresh hides the comment frame and reloads from the presenter; showComments or
 * setLoadFinished makes the frame visible again. Load-more does nothing, matching the disabled
 * footer.
 */
package com.lanmeto.anyshare.comment.ui;

import android.view.View;

import com.lanmeto.anyshare.customview.listview.XSwipeRefreshListView;

class RefreshListener implements XSwipeRefreshListView.OnRefreshAndLoadmoreListener {

    RefreshListener(final CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        activity.listViewFl.setVisibility(View.INVISIBLE);
        activity.mCommentPresenger.loadComments(activity.docId, true, false);
    }

    final CommentActivity activity;
}
