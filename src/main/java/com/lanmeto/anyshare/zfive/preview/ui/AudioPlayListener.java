package com.lanmeto.anyshare.zfive.preview.ui;

import com.lanmeto.anyshare.zfive.preview.player.PlayerCallback;

/**
 * 播放状态回调: keeps the play button, the record and the pointer in step with the player.
 */
class AudioPlayListener implements PlayerCallback {
    final Five_AudioPlayActivity activity;

    AudioPlayListener(Five_AudioPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared() {
        activity.pending = false;
        activity.setPlayButtonState(true);
        activity.updatePlayAnimation(true, false);
    }

    /**
     * After the end the record starts again from 0 degrees.
     */
    @Override
    public void onStart() {
        activity.setPlayButtonState(true);
        activity.updatePlayAnimation(activity.pending, false);
        activity.pending = false;
    }

    @Override
    public void onPause() {
        activity.setPlayButtonState(false);
        activity.updatePlayAnimation(false, true);
    }

    @Override
    public void onCompletion() {
        activity.pending = true;
        activity.setPlayButtonState(false);
        activity.updatePlayAnimation(false, true);
    }

    @Override
    public void onError(int type) {
        activity.setPlayButtonState(false);
        activity.updatePlayAnimation(false, true);
    }
}
