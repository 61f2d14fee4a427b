/*
 * Supplies the current playback position; VideoPlayManager returns 0 once released.
 */
package com.lanmeto.anyshare.zfive.preview.player;

/**
 * 获取当前播放位置
 *
 */
public interface PositionProvider {
	int getPosition();
}
