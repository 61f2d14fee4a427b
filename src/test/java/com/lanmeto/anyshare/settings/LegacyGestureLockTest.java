package com.lanmeto.anyshare.settings;

/** Gesture lock, legacy UI (server 5.x). */
public class LegacyGestureLockTest extends GestureLockTest {
    @Override
    protected String serverVersion() {
        return "5.0.0";
    }
}
