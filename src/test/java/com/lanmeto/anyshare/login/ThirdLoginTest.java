/*
 * Third-party, certificate and cloud login on the current 6.x screens. openCertificatePage goes
 * from login to the third-party screen to the certificate page, and stores the screens and intent
 * in fields. finishAt waits for the certificate page to close, returns results down that chain and
 * checks the main screen and stored account. The single sign-on test rewrites the OAuth URL to the
 * sign-on endpoint. The certificate test does the page's sign-in over HTTP. The cloud test opens
 * the cloud page directly, checks its asset, and saves ids from the server.
 */
package com.lanmeto.anyshare.login;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.login.ui.ANThirdCertificateActivity;
import com.lanmeto.anyshare.login.ui.AscLoginActivity;
import com.lanmeto.anyshare.login.ui.LoginActivity;
import com.lanmeto.anyshare.login.ui.ThirdLoginActivity;
import com.lanmeto.anyshare.main.ui.MainActivity;

import org.junit.Test;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Third-party, certificate and cloud login in the current UI (6.x). */
public class ThirdLoginTest extends LoginTestBase {

    /**
     * These three fields are filled by openCertificatePage and read by finishAt, so finishAt needs
     * openCertificatePage to run first.
     */
    private LoginActivity login;
    private ThirdLoginActivity third;
    private Intent thirdIntent;

    /** Opens the certificate page from the third-party login page and returns its web view. */
    private ANThirdCertificateActivity openCertificatePage() throws Exception {
        login = startLogin(LoginActivity.class, false);
        // The switch-login link appears only once the server settings have loaded.
        waitUntil(() -> login.findViewById(R.id.tv_switchlogin).getVisibility() == View.VISIBLE);
        click(login, R.id.tv_switchlogin);
        thirdIntent = waitForStart(ThirdLoginActivity.class);
        third = open(ThirdLoginActivity.class, thirdIntent);
        click(third, R.id.tv_third_login);
        return open(ANThirdCertificateActivity.class, waitForStart(ANThirdCertificateActivity.class));
    }

    /**
     * Results are returned in start order: certificate to third-party screen, which must then
     * finish, then third-party screen to login.
     */
    private void finishAt(ANThirdCertificateActivity cert, String account) throws Exception {
        waitUntil(cert::isFinishing);
        // The certificate page's own intent is the start intent used as the request key.
        returnResult(cert, third, cert.getIntent());
        assertTrue(third.isFinishing());
        returnResult(third, login, thirdIntent);
        waitForStart(MainActivity.class);
        assertEquals(account, AppPreferences.getAccount(app));
    }

    @Test
    public void thirdPartySignOnLogsIn() throws Exception {
        server.settings().thirdAuthId = "docserver";
        ANThirdCertificateActivity cert = openCertificatePage();
        WebView web = webViewIn(cert, R.id.third_certificate_webview);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.contains("/oauth"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.replaceAll("/oauth.*", "/sso?account=bob"));
        finishAt(cert, "bob");
    }

    @Test
    public void certificateTicketLogsIn() throws Exception {
        // wisedu with OAuth enabled opens the certificate page; signInOnPage returns the redirect
        // the page's form would produce.
        server.settings().thirdAuthId = "wisedu";
        server.settings().oauthEnabled = true;
        ANThirdCertificateActivity cert = openCertificatePage();
        WebView web = webViewIn(cert, R.id.third_certificate_webview);
        String next = signInOnPage(shadowOf(web).getLastLoadedUrl(), "carol");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
        finishAt(cert, "carol");
    }

    @Test
    public void cloudLoginPageSignsIn() throws Exception {
        AppPreferences.setDomain(app, HOST);
        AppPreferences.setString("eacp", String.valueOf(server.eacpPort()), app);
        AppPreferences.setServerVersion(app, serverVersion());
        AscLoginActivity asc = open(AscLoginActivity.class, new Intent(app, AscLoginActivity.class));
        String page = shadowOf(webViewIn(asc, R.id.fl_webview_parent)).getLastLoadedUrl();
        // Strips the asset prefix to open the page's file. A positive first byte shows the asset
        // exists and is not empty.
        try (InputStream in = app.getAssets().open(page.replace("file:///android_asset/", ""))) {
            assertTrue(in.read() > 0);
        }
        // The two ids from the server are what the cloud page would pass to save.
        String[] ids = server.signIn("alice");
        asc.save(ids[0], ids[1]);
        waitForStart(MainActivity.class);
        assertEquals("alice", AppPreferences.getAccount(app));
    }
}
