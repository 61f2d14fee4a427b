/*
 * Maps the buttons on CustomVideoView to VideoPlayManager. Each handler needs the manager's
 * mediaPlayer, which is null after release.
 */
package com.lanmeto.anyshare.preview.player;

import com.lanmeto.anyshare.appwidght.videoplay.CustomVideoView;

class VideoControlListener implements CustomVideoView.PlayControlListener{
    final VideoPlayManager owner;
    VideoControlListener(VideoPlayManager owner){
        this.owner=owner;
    }
    @Override
    public void onHighQualitySelected(String path) {
        // The path argument is ignored and the URL comes from currentVideo, so setVideo must run
        // first. Playback restarts from the current position.
        owner.play(owner.currentVideo.highQualityUrl, owner.mediaPlayer.getCurrentPosition());
        owner.videoView.showPausedState();
    }

    @Override
    public void onLowQualitySelected(String path) {
        owner.play(owner.currentVideo.lowQualityUrl, owner.mediaPlayer.getCurrentPosition());
        owner.videoView.showPausedState();
    }

    @Override
    public void onPlay() {
        owner.togglePlayPause();
    }

    @Override
    public void onRetry() {
        owner.mediaPlayer.seekTo(owner.mediaPlayer.getCurrentPosition());
        owner.mediaPlayer.start();
        owner.videoView.showPausedState();
    }

    @Override
    public void onPause() {
        // Reloads currentPath from position 0 rather than pausing in place.
        owner.play(owner.currentPath, 0);
        owner.videoView.showPausedState();
    }

    @Override
    public void onSeek(int progress) {
        owner.mediaPlayer.seekTo(progress);
        owner.mediaPlayer.start();
        owner.videoView.showPausedState();
    }
}
