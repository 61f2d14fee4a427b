/*
 * Seek bar listener for VitamioVideoPlayManager: moving the bar records a target time, touching it
 * shows loading, and letting go seeks the player there and starts it.
 */
package com.lanmeto.anyshare.zfive.preview.player;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    long targetPosition;
    final VitamioVideoPlayManager manager;

    ProgressSeekListener(VitamioVideoPlayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Multiplies before dividing so integer division keeps precision, e.g. progress 50 of max
        // 100 on a 120000 ms video gives 60000.
        targetPosition = progress * manager.mediaPlayer.getDuration() / seekBar.getMax();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        manager.videoView.showLoading();
    }

    @Override
    @Instrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        VdsAgent.onStopTrackingTouch(this, seekBar);
        manager.mediaPlayer.seekTo(targetPosition);
        manager.mediaPlayer.start();
    }
}
