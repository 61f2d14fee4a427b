/*
 * Swaps the account history layout's background when focus changes. It uses the focused drawable
 * only when the view gaining focus is the account field. Losing focus, or focus on any other view,
 * sets the normal drawable.
 */
package com.lanmeto.anyshare.login.ui;

import android.view.View;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.customview.ClipEditText;

class LoginFocusListener implements ClipEditText.OnHasFocusListener {

    final UserLoginFragment fragment;

    LoginFocusListener(UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChanged(View view, boolean hasFocus) {
        fragment.accountHistoryLayout.setBackgroundResource(
                hasFocus && view.getId() == R.id.et_account ? R.drawable.bg_edittext_focused
                        : R.drawable.bg_edittext_normal);
    }
}
