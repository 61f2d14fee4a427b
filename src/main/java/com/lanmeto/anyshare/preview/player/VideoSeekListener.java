/*
 * Tracks seek-bar drags for VideoPlayManager: it shows loading when a touch starts, then seeks and
 * starts playback on release.
 */
package com.lanmeto.anyshare.preview.player;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class VideoSeekListener implements SeekBar.OnSeekBarChangeListener{

    final VideoPlayManager owner;
    VideoSeekListener(VideoPlayManager owner){
        this.owner=owner;
    }

    /** 记录拖动滚动条的位置 */
    int progress;

    /**
     * 拖拽进度条的时候触发此方法，记录对应的播放位置
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Converts bar progress to milliseconds on every change, including changes the user did
        // not make. With max 1000, progress 250 and duration 120000, it stores 30000.
        this.progress = (owner.mediaPlayer.getDuration() * progress / seekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        owner.videoView.showLoading();
    }

    //当进行拖拽进度条的时候，设置片的流播放位置
    @Override
    @Instrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        VdsAgent.onStopTrackingTouch(this, seekBar);
        owner.mediaPlayer.seekTo(progress);
        owner.mediaPlayer.start();
    }
}
