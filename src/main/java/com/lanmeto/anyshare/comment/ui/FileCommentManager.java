/*
 * Shows a small reply/copy/delete popup beside a long-pressed comment and forwards the chosen
 * action to a CommentActionListener. showPopup stores the comment in selectedComment, and onClick
 * later hands that same comment to the listener, so a button acts on the most recently shown
 * comment. The listener must be set with setActionListener before any popup button is tapped,
 * since onClick calls it directly. The current username is read once at construction and decides
 * whether delete is offered.
 */
package com.lanmeto.anyshare.comment.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.comment.bean.Comment;
import com.lanmeto.anyshare.customview.ASTextView;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class FileCommentManager implements View.OnClickListener {

    private View popupView;
    private ASTextView replyView;
    private ASTextView copyView;
    private ASTextView deleteView;
    private PopupWindow popupWindow;
    //选中评论
    private Comment selectedComment;
    /**
     * Read from preferences under "username" with an empty default; compared with each comment's
     * commentator to decide whether delete is shown.
     */
    private String currentUsername;

    public FileCommentManager(Context context) {
        //初始化操作视图
        initViews(context);
    }

    private void initViews(Context context) {
        popupView = View.inflate(context, R.layout.ll_comment_pop, null);
        replyView = (ASTextView) popupView.findViewById(R.id.tv_reply);
        copyView = (ASTextView) popupView.findViewById(R.id.tv_copy);
        deleteView = (ASTextView) popupView.findViewById(R.id.tv_delete);
        //添加事件监听
        replyView.setOnClickListener(this);
        copyView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        // 获取当前用户名
        currentUsername = AppPreferences.getString("username", "", context);
    }


    /**
     * 展示相关功能列表
     */
    public void showPopup(View view, Comment comment) {
        //设置选中评论
        selectedComment = comment;
        // The window is built on the first call and reused for every later comment; it is
        // focusable and outside-touchable.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        }
        //是否显示删除按钮
        boolean canDelete = comment.commentator.equals(currentUsername);
        deleteView.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        popupView.setBackgroundResource(canDelete ? R.drawable.img_reply_copy_delete
                : R.drawable.img_reply_copy);
        // The popup's top-left corner goes at the anchor's centre in screen coordinates: a row at
        // (0, 400) sized 1080x200 gives (540, 500).
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        //计算显示位置
        VdsAgent.showAtLocation(popupWindow, view, Gravity.NO_GRAVITY, location[0] + view.getWidth()/2,
                location[1] + view.getHeight() / 2);
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The popup is closed before dispatch, so the listener's work, such as startReply raising
        // the keyboard, runs with the popup already gone.
        dismissPopup();
        switch (v.getId()) {
            case R.id.tv_delete:
                actionListener.onDelete(selectedComment);
                break;
            case R.id.tv_copy:
                actionListener.onCopy(selectedComment);
                break;
            case R.id.tv_reply:
                actionListener.onReply(selectedComment);
                break;
        }
    }

    private CommentActionListener actionListener;

    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface CommentActionListener {
        void onReply(Comment comment);

        void onCopy(Comment comment);

        void onDelete(Comment comment);
    }

}
