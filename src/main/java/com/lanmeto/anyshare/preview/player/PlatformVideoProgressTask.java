/*
 * While the player is playing, each tick passes position and duration straight to the video view
 * from the Timer thread. VideoPlayManager.startProgressTimer schedules it once a second.
 */
package com.lanmeto.anyshare.preview.player;

import java.util.TimerTask;

//计时器任务
class PlatformVideoProgressTask extends TimerTask {
    final VideoPlayManager owner;
    PlatformVideoProgressTask(VideoPlayManager owner){
        this.owner=owner;
    }

    @Override
    public void run() {
        if (owner.mediaPlayer != null && owner.mediaPlayer.isPlaying()) {
            owner.videoView.updateProgress(owner.mediaPlayer.getCurrentPosition(), owner.mediaPlayer.getDuration());

        }
    }
}
