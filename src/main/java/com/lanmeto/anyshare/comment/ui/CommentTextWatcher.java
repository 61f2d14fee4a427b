/*
 * Keeps the send button and the length counter in step with the comment box after every edit.
 */
package com.lanmeto.anyshare.comment.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.util.ResourceUtils;

class CommentTextWatcher implements TextWatcher {

    CommentTextWatcher(final CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable str) {
        // Send is enabled only when the text holds something besides whitespace.
        activity.sendView.setEnabled(!TextUtils.isEmpty(str.toString()
                .trim()));
        // The counter uses the untrimmed length while sendComment checks the trimmed one, so 299
        // characters plus three trailing spaces shows 302/300 in the warning color yet can still
        // be sent.
        activity.textCountView
                .setTextColor(str.toString().length() > 300 ? ResourceUtils.getColor(
                        R.color.app_color, activity.context) :
                        ResourceUtils.getColor(R.color.BLACK_595758,
                        activity.context));
        activity.textCountView.setText(str.toString().length() + "/" + 300);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {

    }

    final CommentActivity activity;
}
