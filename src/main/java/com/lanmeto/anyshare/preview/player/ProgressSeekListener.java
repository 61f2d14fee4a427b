/*
 * Turns seek bar movement into a player position. Each progress change records a target time in
 * milliseconds, touching the bar shows the loading indicator, and releasing it seeks the owner's
 * player to that time and starts playback.
 */
package com.lanmeto.anyshare.preview.player;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VitamioVideoPlayManager owner;
    long seekPosition;

    ProgressSeekListener(VitamioVideoPlayManager owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // progress is multiplied by the long duration before dividing. For example, progress 50 of
        // max 100 on a 200000 ms track gives 100000 ms.
        seekPosition = progress * owner.mediaPlayer.getDuration() / seekBar.getMax();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        owner.videoView.showLoading();
    }

    @Override
    @Instrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        VdsAgent.onStopTrackingTouch(this, seekBar);
        owner.mediaPlayer.seekTo(seekPosition);
        owner.mediaPlayer.start();
    }
}
