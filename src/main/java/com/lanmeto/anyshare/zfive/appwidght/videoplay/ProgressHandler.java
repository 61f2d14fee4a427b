/*
 * Applies the progress messages built by updateProgress: for message 100 it writes the current
 * time, the total label and the seek bar progress from the bundle. Other message codes are
 * ignored, and it runs on the looper of the thread that built the view.
 */
package com.lanmeto.anyshare.zfive.appwidght.videoplay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
    final Five_CustomVideoView videoView;

    ProgressHandler(Five_CustomVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                Bundle bundle = msg.getData();
                videoView.currentTimeText.setText(bundle.getString("current"));
                videoView.totalTimeText.setText(bundle.getString("total"));
                videoView.seekBar.setProgress(bundle.getInt("progress"));
                break;
            default:
                break;
        }
    }
}
