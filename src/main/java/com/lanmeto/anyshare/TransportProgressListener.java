/*
 * Stores the upload part size from the server's transport options, never below 4194304 bytes (4 ×
 * 1024 × 1024).
 */
package com.lanmeto.anyshare;

import com.example.asacpubliclibrary.client.TransportClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

class TransportProgressListener implements TransportClient.PartCallback {
    final AppStartActivity activity;

    TransportProgressListener(AppStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPartMinSizeReceived(int partMinSize) {
        // Example: 1048576 is raised to 4194304, while 8388608 is kept as is.
        if (partMinSize > 4194304) {
            AppPreferences.setInt("part_min_size", partMinSize, activity.context);
        } else {
            AppPreferences.setInt("part_min_size", 4194304, activity.context);
        }
    }

    @Override
    public void onPartMinSizeFailed() {
        // Without an answer, the 4194304 floor is stored.
        AppPreferences.setInt("part_min_size", 4194304, activity.context);
    }
}
