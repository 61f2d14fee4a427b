/*
 * Seeks the Vitamio player only when the user lets go of the seek bar.
 */
package com.lanmeto.anyshare.preview.player;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener{
    final VitamioPlayer owner;
    SeekBarListener(VitamioPlayer instance){
        this.owner=instance;
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    @Instrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        VdsAgent.onStopTrackingTouch(this, seekBar);
        // 修改数字时间
        if (owner.player != null) {
            int duration = (int) owner.player.getDuration();
            int progress = seekBar.getProgress();
            // Progress maps to milliseconds in proportion to the bar. With max 1000, progress 500
            // and duration 90000, time is 45000. The view then gets the duration and the raw
            // progress for its time text.
            int time = progress * duration / seekBar.getMax();
            owner.player.seekTo(time);
            owner.controlView.updateSeekPosition(duration, progress);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }
}
