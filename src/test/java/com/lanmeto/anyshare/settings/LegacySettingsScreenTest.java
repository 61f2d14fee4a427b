package com.lanmeto.anyshare.settings;

/** The settings tab of the main screen, legacy UI (server 5.x). */
public class LegacySettingsScreenTest extends SettingsScreenTest {
    @Override
    protected String serverVersion() {
        return "5.0.0";
    }
}
