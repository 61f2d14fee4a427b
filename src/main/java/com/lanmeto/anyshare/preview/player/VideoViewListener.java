/*
 * Handles CustomVideoView buttons for VitamioVideoPlayManager. Unlike VideoControlListener, its
 * quality changes and onPause leave the view's state untouched.
 */
package com.lanmeto.anyshare.preview.player;

import com.lanmeto.anyshare.appwidght.videoplay.CustomVideoView;

/**
 * Maps view controls onto VitamioVideoPlayManager calls.
 */
class VideoViewListener implements CustomVideoView.PlayControlListener {
    final VitamioVideoPlayManager owner;

    VideoViewListener(VitamioVideoPlayManager owner) {
        this.owner = owner;
    }

    @Override
    public void onHighQualitySelected(String path) {
        // The path argument is ignored; the URL comes from videoInfo and playback restarts at the
        // current position.
        owner.play(owner.videoInfo.highQualityUrl, owner.mediaPlayer.getCurrentPosition());
    }

    @Override
    public void onLowQualitySelected(String path) {
        owner.play(owner.videoInfo.lowQualityUrl, owner.mediaPlayer.getCurrentPosition());
    }

    @Override
    public void onPlay() {
        owner.togglePause();
    }

    @Override
    public void onRetry() {
        owner.mediaPlayer.seekTo(owner.mediaPlayer.getCurrentPosition());
        owner.mediaPlayer.start();
        owner.videoView.showPausedState();
    }

    @Override
    public void onPause() {
        // Reloads filePath from position 0 rather than pausing in place.
        owner.play(owner.filePath, 0);
    }

    @Override
    public void onSeek(int progress) {
        owner.mediaPlayer.seekTo(progress);
        owner.mediaPlayer.start();
        owner.videoView.showPausedState();
    }
}
