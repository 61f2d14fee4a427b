/*
 * A long press on a comment row opens the reply, copy and delete popup for that comment at the
 * pressed row.
 */
package com.lanmeto.anyshare.zfive.comment.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final Five_CommentActivity activity;

    ItemLongClickListener(Five_CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.popupManager.showPopup(view, activity.comments.get(position));
        // Returning true consumes the event, so no item click fires after it.
        return true;
    }
}
