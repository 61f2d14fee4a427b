/*
 * Callbacks the comment presenter and its request callbacks invoke on the screen to show progress,
 * results and finished states.
 */
package com.lanmeto.anyshare.comment.b;

import com.lanmeto.anyshare.comment.bean.Comment;

import java.util.ArrayList;

public interface CommentView {
	public void showProgress(int id);
	public void hideProgress();
	public void setLoadFinished(boolean failedretry);
	public void showComments(ArrayList<Comment> comments);
	public void removeComment(String docid, long id);
	public void onSendSuccess();
}
