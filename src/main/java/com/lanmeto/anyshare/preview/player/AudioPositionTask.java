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
        // Runs off the main thread; drawing is left to the handler.
        if (owner.player != null) {
            int duration = owner.player.getDuration();
            int currentPosition = owner.player.getCurrentPosition();
            // Posts only while playing and while the control is not pressed, so a drag in progress
            // keeps its position.
            if (owner.player.isPlaying() && !owner.controlView.isPressed()) {
                Message msg = owner.handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("duration", duration);
                bundle.putInt("currentPosition", currentPosition);
                msg.setData(bundle);
                owner.handler.sendMessage(msg);
            }
        }
    }
}
