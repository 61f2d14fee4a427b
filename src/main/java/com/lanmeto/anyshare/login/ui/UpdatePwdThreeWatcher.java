/*
 * After each edit of its field, sets newPwdFocused to whether the text is non-empty, regardless of
 * focus. It then enables the submit button only while all four activity flags are true, so
 * clearing any watched field disables it.
 */
package com.lanmeto.anyshare.login.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class UpdatePwdThreeWatcher implements TextWatcher {

    final UpdatePwdActivity activity;

    UpdatePwdThreeWatcher(UpdatePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.newPwdFocused = !TextUtils.isEmpty(editable);
        activity.submitButton.setEnabled(activity.accountFocused && activity.oldPwdFocused
                && activity.newPwdFocused && activity.confirmPwdFocused);
    }
}
