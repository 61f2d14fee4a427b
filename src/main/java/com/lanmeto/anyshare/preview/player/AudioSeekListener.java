/*
 * Seeks the audio player when the user releases the seek bar. Dragging alone changes nothing in
 * the player.
 */
package com.lanmeto.anyshare.preview.player;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class AudioSeekListener implements SeekBar.OnSeekBarChangeListener{

    final AudioPlayer owner;
    AudioSeekListener(AudioPlayer owner){
        this.owner=owner;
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
            int duration = owner.player.getDuration();
            int progress = seekBar.getProgress();
            // Maps bar progress to milliseconds. With max 100, progress 25 and duration 200000,
            // time is 25 * 200000 / 100 = 50000. The view then gets the duration and the raw
            // progress to refresh its time text.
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
