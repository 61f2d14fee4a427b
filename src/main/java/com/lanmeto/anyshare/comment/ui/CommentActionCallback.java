/*
 * Routes the popup's reply, copy and delete choices for one comment to CommentActivity's reply
 * state, to the clipboard and to the presenter.
 */
package com.lanmeto.anyshare.comment.ui;

import com.lanmeto.anyshare.comment.bean.Comment;
import com.lanmeto.libcommon.util.SystemUtil;

class CommentActionCallback implements FileCommentManager.CommentActionListener {

	CommentActionCallback(final CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReply(Comment comment) {
		// Picking a comment by the commentator already being replied to keeps the draft text
		// (startReply(false)); any other choice clears it.
		if (activity.replyTo != null
				&& activity.replyTo.commentator.equals(comment.commentator)) {
			activity.replyTo = comment;
			activity.startReply(false);
		} else {
			activity.replyTo = comment;
			activity.startReply(true);
		}
	}

	@Override
	public void onCopy(Comment comment) {
		SystemUtil.copyText(activity.context, comment.comment);
	}

	@Override
	public void onDelete(Comment comment) {
		activity.mCommentPresenger.deleteComment(activity.docId, comment.id);
	}

	final CommentActivity activity;
}
