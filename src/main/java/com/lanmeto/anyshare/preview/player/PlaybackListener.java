/*
 * Callbacks that the audio and Vitamio players raise as playback changes state.
 */
package com.lanmeto.anyshare.preview.player;

public interface PlaybackListener {
    void onCompletion();
    void onError(int errorCode);
    void onPause();
    void onPrepared();

    void onResume();
}
