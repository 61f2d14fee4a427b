package com.lanmeto.anyshare.settings;

/** Share messages and the unread badge, legacy UI (server 5.x). */
public class LegacyShareMessageTest extends ShareMessageTest {
    @Override
    protected String serverVersion() {
        return "5.0.0";
    }
}
