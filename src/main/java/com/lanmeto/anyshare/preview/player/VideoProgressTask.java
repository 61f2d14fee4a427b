/*
 * While the player is playing, each tick pushes position and duration to the view from the Timer
 * thread. A duration of 0 is shown as 1000 of 1000, a full bar.
 */
package com.lanmeto.anyshare.preview.player;

import java.util.TimerTask;

//计时器任务
class VideoProgressTask extends TimerTask {
    final VitamioVideoPlayManager owner;

    VideoProgressTask(VitamioVideoPlayManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.mediaPlayer != null && owner.mediaPlayer.isPlaying()) {
            if(owner.mediaPlayer.getDuration() == 0){
                owner.videoView.updateProgress(1000, 1000);
            }
            else{
                owner.videoView.updateProgress(owner.mediaPlayer.getCurrentPosition(), owner.mediaPlayer.getDuration());
            }

        }
    }
}
