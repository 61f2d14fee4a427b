/*
 * Receives playback events from AudioPlayer and VitamioPlayer.
 */
package com.lanmeto.anyshare.zfive.preview.player;

/**
 * 播放器状态回调
 *
 */
public interface PlayerCallback {
	
	void onPrepared();
	
	void onError(int type);
	
	void onPause();
	
	void onStart();
	
	void onCompletion();
}
