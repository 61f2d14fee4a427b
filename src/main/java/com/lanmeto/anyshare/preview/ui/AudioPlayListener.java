/*
 * Maps each player event onto the audio screen's play control and pointer animation. Prepared and
 * resumed show the playing control, while pause, completion and error show the stopped one. The
 * activity's isFinished flag is shared state: it is set on completion and cleared on prepare and
 * resume.
 */
package com.lanmeto.anyshare.preview.ui;

import com.lanmeto.anyshare.preview.player.PlaybackListener;

/**
 * Keeps the play button, the record and the pointer in step with the player.
 */
class AudioPlayListener implements PlaybackListener {
    final AudioPlayActivity activity;

    AudioPlayListener(AudioPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared() {
        activity.isFinished = false;
        activity.updatePlayControl(true);
        activity.updatePointerAnimation(true, false);
    }

    /**
     * After the end the record starts again from 0 degrees.
     */
    @Override
    public void onResume() {
        activity.updatePlayControl(true);
        // isFinished is read before it is cleared, so it still says whether the last event was a
        // completion.
        activity.updatePointerAnimation(activity.isFinished, false);
        // Clearing the flag afterwards means a later pause and resume no longer counts as a
        // restart after the end.
        activity.isFinished = false;
    }

    @Override
    public void onPause() {
        activity.updatePlayControl(false);
        activity.updatePointerAnimation(false, true);
    }

    @Override
    public void onCompletion() {
        activity.isFinished = true;
        activity.updatePlayControl(false);
        activity.updatePointerAnimation(false, true);
    }

    @Override
    public void onError(int errorCode) {
        activity.updatePlayControl(false);
        activity.updatePointerAnimation(false, true);
    }
}
