/*
 * Stores the upload part minimum size in preferences under "part_min_size", then navigates to the
 * main screen, whether or not the server answered.
 */
package com.lanmeto.anyshare.login.ui;

import com.example.asacpubliclibrary.client.TransportClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

class PartMinSizeListener implements TransportClient.PartCallback {
        final UserLoginFragment fragment;

        PartMinSizeListener(UserLoginFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPartMinSizeReceived(int serverPartSize) {
            // 4194304 is 4 × 1024 × 1024, and the stored value never falls below it. A server
            // value of 8388608 is kept, 1048576 becomes 4194304, and a failure also stores
            // 4194304.
            if (serverPartSize > 4194304) {
                AppPreferences.setInt("part_min_size", serverPartSize, this.fragment.context);
            } else {
                AppPreferences.setInt("part_min_size", 4194304, this.fragment.context);
            }
            this.fragment.navigateToMain();
        }

        @Override
        public void onPartMinSizeFailed() {
            AppPreferences.setInt("part_min_size", 4194304, this.fragment.context);
            this.fragment.navigateToMain();
        }
    }
