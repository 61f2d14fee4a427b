/*
 * Turns a tap on a comment row into a reply to that comment. When the keyboard is up and the box
 * already holds a draft, the tap is ignored so the draft is kept.
 */
package com.lanmeto.anyshare.comment.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ItemClickListener implements AdapterView.OnItemClickListener {

    ItemClickListener(final CommentActivity activity) {
        this.activity = activity;
    }

    @Instrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        if (activity.keyboardShown
                && !TextUtils.isEmpty(activity.commentEditText.getText()
                .toString())) {

        } else {
            // Tapping another comment by the same commentator as the current reply target switches
            // the target but keeps the text; any other tap clears it.
            if (activity.replyTo != null
                    && activity.replyTo.commentator
                    .equals(activity.comments.get(position).commentator)) {
                activity.replyTo = activity.comments.get(position);
                activity.startReply(false);
            } else {
                activity.replyTo = activity.comments.get(position);
                activity.startReply(true);
            }
        }
    }

    final CommentActivity activity;
}
