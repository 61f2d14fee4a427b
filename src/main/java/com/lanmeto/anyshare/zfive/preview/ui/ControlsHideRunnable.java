/*
 * Hides the video player's on-screen controls when run, using the activity's player helper when
 * one is set and the player itself otherwise.
 */
package com.lanmeto.anyshare.zfive.preview.ui;

class ControlsHideRunnable implements Runnable {

    final Five_VideoPlayActivity activity;

    ControlsHideRunnable(Five_VideoPlayActivity Activity) {
        activity = Activity;
    }

    @Override
    public void run() {
        if (activity.playerHelper != null) {
            activity.playerHelper.hideControls();
        } else {
            activity.player.hideControls();
        }
    }
}
