/*
 * Records each keyboard report in the activity's pendingReply flag. Once the keyboard has been
 * shown, a later hide over an empty box clears any active reply target and restores the default
 * hint.
 */
package com.lanmeto.anyshare.zfive.comment.ui;

import android.text.TextUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;

class KeyboardStateListener implements KeyboardUtil.OnKeyboardChangedListener {
    final Five_CommentActivity activity;

    KeyboardStateListener(Five_CommentActivity activity) {
        this.activity = activity;
    }

    /**
     * 软键盘状态监听，如果没有输入更改 hint 提示，如果评论框没有输入，则结束回复的状态并更改名称
     *
     * @param keyboardHeight
     * @param visible
     */
    @Override
    public void onKeyboardChanged(int keyboardHeight, boolean visible) {
        activity.pendingReply = visible;
        // The emptiness test uses the raw, untrimmed text, so a box holding only spaces keeps the
        // reply and the hint.
        if (!visible && TextUtils.isEmpty(activity.commentEdit.getText().toString())) {
            if (activity.previousPendingReply) {
                if (activity.replyTarget != null && activity.replying) {
                    activity.replyTarget = null;
                    activity.replying = false;
                }

                activity.commentEdit.setHint(
                        ResourceUtil.getString(R.string.comment_comment_hint, activity.context));
            }
        }
        if (visible) {// 键盘弹出之后
            // This flag is set on the first show and never cleared here, so the hide branch above
            // does nothing before any show.
            activity.previousPendingReply = true;
        }

    }
}
