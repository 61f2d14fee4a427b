/*
 * Opens the action popup for the long-pressed comment, anchored at its row; returning true
 * consumes the event so the row's ordinary click does not also fire.
 */
package com.lanmeto.anyshare.comment.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    ItemLongClickListener(final CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View anchor,
            int position, long id) {
        activity.commentManager.showPopup(anchor, activity.comments.get(position));
        return true;
    }

    final CommentActivity activity;
}
