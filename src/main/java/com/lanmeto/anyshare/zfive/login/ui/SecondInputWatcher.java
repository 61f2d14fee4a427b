/*
 * Tracks whether the second field of the password update screen holds text and recomputes whether
 * submit is allowed.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SecondInputWatcher implements TextWatcher {
    final Five_UpdatePwdActivity activity;

    SecondInputWatcher(Five_UpdatePwdActivity activity) {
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
        activity.secondFilled = !TextUtils.isEmpty(editable);
        // Submit needs all four flags. This watcher sets only the second flag and relies on the
        // sibling watchers for the rest.
        this.activity.submitButton.setEnabled(this.activity.firstFilled && this.activity.secondFilled && this.activity.thirdFilled && this.activity.fourthFilled);
    }

}
