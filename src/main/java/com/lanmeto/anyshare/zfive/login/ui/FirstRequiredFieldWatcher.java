/*
 * Records in the fragment's addressFilled flag whether the watched field is non-empty after each
 * edit. It then enables the confirm button only when the address, port and scheme flags are all
 * set, so emptying this field disables the button even if the other two are filled.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class FirstRequiredFieldWatcher implements TextWatcher {
    final Five_ServerSettingFragment fragment;

    FirstRequiredFieldWatcher(Five_ServerSettingFragment fragment) {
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
        fragment.addressFilled = !TextUtils.isEmpty(s);
        if (fragment.addressFilled && fragment.portFilled && fragment.schemeFilled) {
            fragment.confirmButton.setEnabled(true);
        } else {
            fragment.confirmButton.setEnabled(false);
        }
    }
}
