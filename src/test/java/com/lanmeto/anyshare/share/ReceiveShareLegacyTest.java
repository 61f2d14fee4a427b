package com.lanmeto.anyshare.share;

/** Receiving a share under a legacy (5.x) server. */
public class ReceiveShareLegacyTest extends ReceiveShareTest {
    @Override
    protected String serverVersion() {
        return "5.0.0";
    }
}
