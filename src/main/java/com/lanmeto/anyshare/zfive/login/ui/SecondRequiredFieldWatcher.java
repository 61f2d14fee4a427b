/*
 * Records in the fragment's portFilled flag whether the watched field is non-empty after each
 * edit. The confirm button is enabled only when this flag and the address and scheme flags are all
 * true, so clearing the field disables it again.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SecondRequiredFieldWatcher implements TextWatcher {
    final Five_ServerSettingFragment fragment;

    SecondRequiredFieldWatcher(Five_ServerSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.portFilled = !TextUtils.isEmpty(s);
        if (fragment.addressFilled && fragment.portFilled && fragment.schemeFilled) {
            fragment.confirmButton.setEnabled(true);
        } else {
            fragment.confirmButton.setEnabled(false);
        }
    }
}
