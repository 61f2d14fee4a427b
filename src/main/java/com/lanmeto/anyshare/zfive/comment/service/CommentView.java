/*
 * Screen contract: the service and its callbacks call these methods to show or hide progress and
 * to deliver loaded, sent or deleted comments.
 */
package com.lanmeto.anyshare.zfive.comment.service;

import com.lanmeto.anyshare.zfive.comment.bean.Five_Comment;

import java.util.ArrayList;

public interface CommentView {

    void showComments(ArrayList<Five_Comment> list);

    void finishLoading(boolean finishPage);

    void onSendSuccess();

    void removeComment(String docId, long date);

    void showLoading(int type);
    void hideLoading();
}
