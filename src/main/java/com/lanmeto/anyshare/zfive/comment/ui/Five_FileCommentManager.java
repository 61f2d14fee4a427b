/*
 * Long-press menu for a comment row. showPopup remembers the comment, builds a single PopupWindow
 * on first use and reuses it afterwards, and places it at the centre of the pressed row. The
 * delete entry appears only when the comment's commentator equals the username read from
 * preferences at construction. A click on reply, copy or delete dismisses the popup and passes the
 * remembered comment to the listener, which must be set through setListener first.
 */
package com.lanmeto.anyshare.zfive.comment.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.comment.bean.Five_Comment;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class Five_FileCommentManager implements View.OnClickListener {

    private View popupView;
    private PopupWindow popupWindow;
    private Five_ASTextView replyView;
    private Five_ASTextView copyView;
    private Five_ASTextView deleteView;
    /**
     * Set on each showPopup and read by onClick, so it is always the comment from the most recent
     * long press.
     */
    private Five_Comment selectedComment;
    private CommentActionListener listener;
    /**
     * Read once in initViews, so this instance does not see a later username change.
     */
    private String currentUsername;

    public Five_FileCommentManager(Context context) {
        initViews(context);
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    private void initViews(final Context context) {
        popupView = View.inflate(context, R.layout.zfive_ll_comment_pop, null);
        replyView = (Five_ASTextView) popupView.findViewById(R.id.tv_reply);
        copyView = (Five_ASTextView) popupView.findViewById(R.id.tv_copy);
        deleteView = (Five_ASTextView) popupView.findViewById(R.id.tv_delete);
        replyView.setOnClickListener(this);
        copyView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        currentUsername = PreferenceUtil.getPreference("username", "", context);
    }

    public void showPopup(View showView, Five_Comment c) {
        selectedComment = c;
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());

        }
        // The comparison uses the display name, not commentatorid; commentator must be non-null,
        // or equals throws.
        boolean isMine = c.commentator.equals(currentUsername);
        deleteView.setVisibility(isMine ? View.VISIBLE : View.GONE);
        // A different background resource is used when the delete entry is shown.
        popupView.setBackgroundResource(isMine ? R.drawable.img_reply_copy_delete : R.drawable.img_reply_copy);
        int[] location = new int[2];
        showView.getLocationOnScreen(location);
        // The popup's top-left corner is placed at the row's centre on screen: a row at (0, 400)
        // sized 1080x200 gives (540, 500).
        int x = location[0] + showView.getWidth() / 2;
        int y = location[1] + showView.getHeight() / 2;
        // For the window created above this check fails, so the popup is shown through
        // VdsAgent.showAtLocation with the same arguments.
        if (!(popupWindow instanceof PopupWindow)) {
            popupWindow.showAtLocation(showView, Gravity.NO_GRAVITY, x, y);
        } else {
            VdsAgent.showAtLocation(popupWindow, showView, Gravity.NO_GRAVITY, x, y);
        }

    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The popup is dismissed before dispatch, so it closes whichever entry was tapped.
        dismissPopup();
        switch (v.getId()) {
            case R.id.tv_reply:
                listener.onReply(selectedComment);
                break;
            case R.id.tv_copy:
                listener.onCopy(selectedComment);
                break;
            case R.id.tv_delete:
                listener.onDelete(selectedComment);
                break;
            default:
                break;
        }
    }

    public interface CommentActionListener {
        void onReply(Five_Comment comment);

        void onCopy(Five_Comment comment);

        void onDelete(Five_Comment comment);
    }
}
