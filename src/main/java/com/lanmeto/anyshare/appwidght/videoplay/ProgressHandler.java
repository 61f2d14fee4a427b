/*
 * Applies progress messages (what 100, posted by CustomVideoView.updateProgress) on the looper of
 * the thread that created the view. It writes the current time, the total text and the seek bar
 * progress from the message bundle.
 */
package com.lanmeto.anyshare.appwidght.videoplay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler
{
    final CustomVideoView videoView;

    ProgressHandler(CustomVideoView videoView)
    {
        this.videoView = videoView;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Messages with any other what value are ignored.
        switch (msg.what)
        {
            case 100:
                Bundle bundle = msg.getData();
                String current = bundle.getString("current");
                String total = bundle.getString("total");
                videoView.currentTimeView.setText(current);
                videoView.totalTimeView.setText(total);
                videoView.progressBar.setProgress(bundle.getInt("progress"));
                break;

        }
    }
}
