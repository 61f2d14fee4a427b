/*
 * A tap on a comment row makes that comment the reply target and enters reply mode through
 * Five_CommentActivity.startReply.
 */
package com.lanmeto.anyshare.zfive.comment.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final Five_CommentActivity activity;

    ItemClickListener(Five_CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // While a reply is pending and the input holds text, taps are ignored so the draft and its
        // target stay.
        if (activity.pendingReply && !TextUtils.isEmpty(activity.commentEdit.getText().toString())) {
            return;
        }
        // Both branches retarget to the tapped comment; only the clearText argument differs.
        if (activity.replyTarget != null && activity.replyTarget.commentator.equals(activity.comments.get(position).commentator)) {//该用户回复两次，第二次回复不清除已有回复
            {
                activity.replyTarget = activity.comments.get(position);
                activity.startReply(false);
            }
        } else {
            activity.replyTarget = activity.comments.get(position);
            activity.startReply(true);
        }

    }


}
