/*
 * Reruns every LogoutTest case against a 5.x server, so legacy() selects the Five_ screens.
 */
package com.lanmeto.anyshare.login;

public class LegacyLogoutTest extends LogoutTest {

    @Override
    protected String serverVersion() {
        return "5.0.0";
    }
}
