/*
 * Forwards the reply, copy and delete actions raised on a single comment to the comment activity.
 * Reply updates the activity's reply target, copy puts the comment text on the clipboard, and
 * delete asks the comment service to remove the comment by document id and comment id.
 */
package com.lanmeto.anyshare.zfive.comment.ui;

import com.lanmeto.anyshare.zfive.comment.bean.Five_Comment;
import com.lanmeto.libcommon.zfive.util.Five_SystemUtil;

class CommentActionListener implements Five_FileCommentManager.CommentActionListener {
    final Five_CommentActivity activity;

    CommentActionListener(Five_CommentActivity activity) {
        this.activity = activity;
    }

    /**
     * 回复
     *
     * @param comment
     */
    @Override
    public void onReply(Five_Comment comment) {
        //开始新的回复
        if (activity.replyTarget == null || !activity.replyTarget.commentator.equals(comment.commentator)) {
            // A new reply, startReply(true), begins when there is no target or the commentator
            // differs from the current target's. The same commentator continues with false, but
            // the target is still replaced by the newly chosen comment.
            activity.replyTarget = comment;
            activity.startReply(true);
        } else {//继续回复
            activity.replyTarget = comment;
            activity.startReply(false);
        }
    }

    /**
     * 复制
     *
     * @param comment
     */
    @Override
    public void onCopy(Five_Comment comment) {
        Five_SystemUtil.copyText(activity.context, comment.comment);
    }

    /**
     * 删除功能
     *
     * @param comment
     */
    @Override
    public void onDelete(Five_Comment comment) {
        activity.commentService.deleteComment(activity.docId, comment.id);
    }
}
