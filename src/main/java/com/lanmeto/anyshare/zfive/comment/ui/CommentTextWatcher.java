/*
 * Keeps the comment box's send button and character counter in step with the typed text,
 * recomputing both after every edit.
 */
package com.lanmeto.anyshare.zfive.comment.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;

/**
 * 评论输入变化监听
 */

class CommentTextWatcher implements TextWatcher {
    final Five_CommentActivity activity;

    CommentTextWatcher(Five_CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Send is enabled only when the text holds something besides whitespace, so three spaces leave
     * it disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        //判断输入的是否为空
        activity.sendView.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
        //实时更新评论输入字数
        activity.textNumView.setTextColor(s.toString().length() > 300 ? ResourceUtil.getColor(R.color.app_color, activity.context) : ResourceUtil.getColor(R.color.BLACK_595758, activity.context));
        activity.textNumView.setText(s.toString().length() + "/300");
    }
}
