/*
 * Records in the fragment's schemeFilled flag whether the watched field is non-empty after each
 * edit. The confirm button is enabled only while the address, port and scheme flags all hold, so
 * emptying any one of the three fields disables it.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ThirdRequiredFieldWatcher implements TextWatcher {
    final Five_ServerSettingFragment fragment;

    ThirdRequiredFieldWatcher(Five_ServerSettingFragment fragment) {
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
        fragment.schemeFilled = !TextUtils.isEmpty(s);
        if (fragment.addressFilled && fragment.portFilled && fragment.schemeFilled) {
            fragment.confirmButton.setEnabled(true);
        } else {
            fragment.confirmButton.setEnabled(false);
        }
    }
}
