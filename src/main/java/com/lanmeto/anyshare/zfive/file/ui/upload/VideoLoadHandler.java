/*
 * Ends the video scan on the handler's thread. Both scan messages, 1001 after videoList was filled
 * and 1002 when nothing was read, dismiss the progress popup, set dataLoaded, show select-all and
 * let showVideoList choose between the list and an empty toast.
 */
package com.lanmeto.anyshare.zfive.file.ui.upload;

import android.os.Handler;
import android.os.Message;

class VideoLoadHandler extends Handler
{
    final Five_UploadVideoActivity activity;

    VideoLoadHandler(final Five_UploadVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1001:
            case 1002: {
                this.activity.dismissPopup();
                this.activity.dataLoaded = true;
                this.activity.selectAllView.setVisibility(0);
                this.activity.showVideoList();
                break;
            }
        }
        super.handleMessage(msg);
    }
}
