package com.lanmeto.anyshare.settings;

/** Rules of the gesture lock, legacy UI (server 5.x). */
public class LegacyGestureRulesTest extends GestureRulesTest {
    @Override
    protected String serverVersion() {
        return "5.0.0";
    }
}
