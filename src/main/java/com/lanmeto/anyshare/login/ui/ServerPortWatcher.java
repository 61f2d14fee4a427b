/*
 * Sets the fragment's flagTwo to whether the watched text is non-empty. The config button is
 * enabled only when flagOne, flagTwo and flagThree are all true; the address and scheme watchers
 * keep the other two flags.
 */
package com.lanmeto.anyshare.login.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ServerPortWatcher implements TextWatcher {
        final ServerSettingFragment fragment;

        ServerPortWatcher(ServerSettingFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The flag is recomputed from the current text after every edit, so an emptied field
            // disables the button immediately.
            this.fragment.flagTwo = !TextUtils.isEmpty(s);
            if (!this.fragment.flagOne || !this.fragment.flagTwo || !this.fragment.flagThree) {
                this.fragment.configButton.setEnabled(false);
            } else {
                this.fragment.configButton.setEnabled(true);
            }
        }
    }
