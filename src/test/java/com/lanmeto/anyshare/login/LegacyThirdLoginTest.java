/*
 * Certificate and cloud login on the legacy 5.x screens. The certificate test goes from the login
 * screen to the third-party screen to the certificate web page. The page's sign-in is done over
 * HTTP, and the redirect is fed to the web view client. Results are then handed back down the
 * chain, and the test checks that the main screen starts exactly once. The cloud test opens the
 * cloud login page directly with preset preferences and saves ids from the server.
 */
package com.lanmeto.anyshare.login;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.login.ui.Five_ANThirdCertificateActivity;
import com.lanmeto.anyshare.zfive.login.ui.Five_AscLoginActivity;
import com.lanmeto.anyshare.zfive.login.ui.Five_LoginActivity;
import com.lanmeto.anyshare.zfive.login.ui.Five_ThirdLoginActivity;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Certificate and cloud login against a 5.x server: the legacy screens. */
public class LegacyThirdLoginTest extends LoginTestBase {

    @Override
    protected String serverVersion() {
        return "5.0.0";
    }

    @Test
    public void certificateTicketLogsInOnce() throws Exception {
        // wisedu with OAuth enabled makes the third-party button open the certificate web page.
        server.settings().thirdAuthId = "wisedu";
        server.settings().oauthEnabled = true;
        final Five_LoginActivity login = startLogin(Five_LoginActivity.class, false);
        // The switch-login link appears only after the server settings have loaded, so the click
        // waits for it.
        waitUntil(() -> login.findViewById(R.id.tv_switchlogin).getVisibility() == View.VISIBLE);
        click(login, R.id.tv_switchlogin);
        Intent thirdIntent = waitForStart(Five_ThirdLoginActivity.class);
        Five_ThirdLoginActivity third = open(Five_ThirdLoginActivity.class, thirdIntent);
        click(third, R.id.tv_third_login);
        Intent certIntent = waitForStart(Five_ANThirdCertificateActivity.class);
        Five_ANThirdCertificateActivity cert = open(Five_ANThirdCertificateActivity.class, certIntent);
        WebView web = webViewIn(cert, R.id.third_certificate_webview);
        // signInOnPage makes the request the page's form would make and returns the redirect
        // target. Passing that target to shouldOverrideUrlLoading acts as if the browser had
        // followed it.
        String next = signInOnPage(shadowOf(web).getLastLoadedUrl(), "bob");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
        waitUntil(cert::isFinishing);
        // Results go back in start order: certificate to third-party screen, which then finishes,
        // then third-party screen to login.
        returnResult(cert, third, certIntent);
        assertTrue(third.isFinishing());
        returnResult(third, login, thirdIntent);
        waitForStart(Five_MainActivity.class);
        assertEquals("bob", AppPreferences.getAccount(app));
        // The sleep and looper idle let any queued start run, so a second launch of the main
        // screen would show up as a next started activity.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull("the main screen opens once", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cloudLoginPageSignsIn() throws Exception {
        // Domain, port and version are written directly, so the cloud page can open without going
        // through the login screen.
        AppPreferences.setDomain(app, HOST);
        AppPreferences.setString("eacp", String.valueOf(server.eacpPort()), app);
        AppPreferences.setServerVersion(app, serverVersion());
        Five_AscLoginActivity asc = open(Five_AscLoginActivity.class, new Intent(app, Five_AscLoginActivity.class));
        assertEquals("file:///android_asset/webpage/asc/asclogin.html",
                shadowOf(webViewIn(asc, R.id.fl_webview_parent)).getLastLoadedUrl());
        // The two ids the server returns for carol are what the page itself would pass to save.
        String[] ids = server.signIn("carol");
        asc.save(ids[0], ids[1]);
        waitForStart(Five_MainActivity.class);
        assertEquals("carol", AppPreferences.getAccount(app));
    }
}
