/*
 * Pull-to-refresh on the comment list hides the list and reloads the comments from the server.
 */
package com.lanmeto.anyshare.zfive.comment.ui;

import android.view.View;

import com.lanmeto.anyshare.zfive.customview.listview.Five_XSwipeRefreshListView;

class RefreshListener implements Five_XSwipeRefreshListView.RefreshAndLoadListener {
    final Five_CommentActivity activity;

    RefreshListener(Five_CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshRequested() {
        activity.listLayout.setVisibility(View.INVISIBLE);
        // finishOnError true lets a mode-0 result or error 403142 close the page; showComments or
        // finishLoading makes the list visible again.
        activity.commentService.loadComments(activity.docId, true,false);

    }

    @Override
    public void onLoadMoreRequested() {


    }
}
