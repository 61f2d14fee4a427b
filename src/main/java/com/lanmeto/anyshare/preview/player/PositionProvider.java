/*
 * Exposes the current playback position; VideoPlayManager returns 0 once released.
 */
package com.lanmeto.anyshare.preview.player;

public interface PositionProvider {
    int getPosition();
}
