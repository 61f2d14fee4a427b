/*
 * Receives the position messages posted by AudioPositionTask on the handler's thread and forwards
 * position and duration to the control view.
 */
package com.lanmeto.anyshare.preview.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class AudioProgressHandler extends Handler{

    final AudioPlayer owner;
    AudioProgressHandler(AudioPlayer owner){
        this.owner=owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        int duration = bundle.getInt("duration");
        int currentPosition = bundle.getInt("currentPosition");
        // Messages with a duration of zero or less are dropped, so the view only ever gets a
        // positive length.
        if (duration > 0) {
            owner.controlView.updateProgress(currentPosition, duration);
        }
    }
}
