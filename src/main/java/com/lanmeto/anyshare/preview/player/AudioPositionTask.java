/*
 * Runs on the Timer's background thread. While the player is playing and the control view is not
 * pressed, it reads duration and position and posts them in a Bundle to the owner's handler. There
 * AudioProgressHandler reads the same "duration" and "currentPosition" keys on the handler's own
 * thread.
 */
package com.lanmeto.anyshare.preview.player;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

class AudioPositionTask extends TimerTask{

    final AudioPlayer owner;
    AudioPositionTask(AudioPlayer owner){
        this.owner=owner;
    }

    @Override
    public void run() {
        try {
        if (owner.player != null) {
            if (owner.player.isPlaying() && !owner.controlView.isPressed()) {
                int duration = owner.player.getDuration();
                int currentPosition = owner.player.getCurrentPosition();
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
