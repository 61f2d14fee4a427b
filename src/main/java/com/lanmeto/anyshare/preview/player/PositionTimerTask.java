/*
 * Vitamio counterpart of AudioPositionTask, run on the Timer thread. While the player is playing
 * and the control view is not pressed, it casts Vitamio's long duration and position to int. It
 * posts them under "duration" and "currentPosition" to the owner's handler, where ProgressHandler
 * reads the same keys.
 */
package com.lanmeto.anyshare.preview.player;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

class PositionTimerTask extends TimerTask{

    final VitamioPlayer owner;
    PositionTimerTask(VitamioPlayer owner){
        this.owner=owner;
    }

    @Override
    public void run() {
        try {
        if (owner.player != null) {
            if (owner.player.isPlaying() && !owner.controlView.isPressed()) {
                int duration = (int) owner.player.getDuration();
                int currentPosition = (int) owner.player.getCurrentPosition();
                Message msg = owner.handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("duration", duration);
                bundle.putInt("currentPosition", currentPosition);
                msg.setData(bundle);
                owner.handler.sendMessage(msg);
            }
        }
        } catch (IllegalStateException | NullPointerException e) {
            // The player was released on the main thread; skip this tick.
        }
    }
}
