/*
 * Reports focus on the field this listener is attached to: gaining focus calls highlightField(3)
 * on the activity, and losing focus calls highlightField(5).
 */
package com.lanmeto.anyshare.login.ui;

import android.view.View;

import com.lanmeto.anyshare.customview.ClipEditText;

class UpdatePwdFocusListenerThree implements ClipEditText.OnHasFocusListener {

    final UpdatePwdActivity activity;

    UpdatePwdFocusListenerThree(UpdatePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(View view, boolean hasFocus) {
        int fieldIndex = 5;
        if (hasFocus) {
            fieldIndex = 3;
        }
        activity.highlightField(fieldIndex);
    }
}
