/*
 * Sets the fragment's flagOne to whether the watched text is non-empty. The config button is
 * enabled only when flagOne, flagTwo and flagThree are all true; ServerPortWatcher and
 * ServerSchemeWatcher keep the other two flags the same way.
 */
package com.lanmeto.anyshare.login.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ServerAddressWatcher implements TextWatcher {
        final ServerSettingFragment fragment;

        ServerAddressWatcher(ServerSettingFragment fragment) {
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
            // The flag is recomputed from the current text after every edit, so clearing the field
            // disables the button at once.
            this.fragment.flagOne = !TextUtils.isEmpty(s);
            if (!this.fragment.flagOne || !this.fragment.flagTwo || !this.fragment.flagThree) {
                this.fragment.configButton.setEnabled(false);
            } else {
                this.fragment.configButton.setEnabled(true);
            }
        }
    }
