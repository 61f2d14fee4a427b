/*
 * Records keyboard visibility on the activity. When the keyboard closes over an empty box after
 * having been open, it drops any pending reply and restores the plain comment hint.
 */
package com.lanmeto.anyshare.comment.ui;

import android.text.TextUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.util.ResourceUtils;

class KeyboardStateListener implements SoftKeyboardHelper.KeyboardVisibilityListener {

	@Override
	public void onKeyboardChanged(int heightDiff, boolean isVisible) {
		activity.keyboardShown = isVisible;
		if (!isVisible
				&& TextUtils.isEmpty(activity.commentEditText.getText()
						.toString()) && activity.wasKeyboardShown) {
			if (activity.replyTo != null && activity.replyMode) {
				activity.replyTo = null;
				activity.replyMode = false;
			}
			activity.commentEditText.setHint(ResourceUtils.getString(R.string.comment_comment_hint,
					activity.context));
		}
		if (isVisible) {
			// wasKeyboardShown is set true here and otherwise copied from keyboardShown in
			// startReply.
			activity.wasKeyboardShown = true;
		}
	}

	KeyboardStateListener(final CommentActivity activity) {
		this.activity = activity;
	}

	final CommentActivity activity;
}
