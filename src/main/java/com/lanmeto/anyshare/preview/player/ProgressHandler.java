/*
 * Handles the messages posted by PositionTimerTask on the handler's thread and updates the control
 * view. Messages with a duration of zero or less are dropped.
 */
package com.lanmeto.anyshare.preview.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler{
    final VitamioPlayer owner;
    ProgressHandler(VitamioPlayer owner){
        this.owner=owner;
    }
    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        int duration = bundle.getInt("duration");
        int currentPosition = bundle.getInt("currentPosition");
        if (duration > 0) {
            owner.controlView.updateProgress(currentPosition, duration);
        }
    }
}
