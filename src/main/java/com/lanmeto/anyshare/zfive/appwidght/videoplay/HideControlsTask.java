/*
 * Runnable that toggleControls posts after showing the bars; running it calls toggleControls
 * again, which then hides them.
 */
package com.lanmeto.anyshare.zfive.appwidght.videoplay;

final class HideControlsTask implements Runnable {
    final Five_CustomVideoView videoView;

    HideControlsTask(Five_CustomVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        videoView.toggleControls();
    }
}
