package com.lanmeto.anyshare.settings;

/** The recent list of the common tab, legacy UI (server 5.x). */
public class LegacyRecentListTest extends RecentListTest {
    @Override
    protected String serverVersion() {
        return "5.0.0";
    }
}
