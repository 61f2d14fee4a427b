/*
 * Checks where the start activity sends the user. With no saved account it goes to login; with a
 * saved token, to the main screen; with easy lock on, to the gesture check. A deep link or a
 * loginAnyShare extra carrying a user id and token, a ticket, or params logs in and reaches the
 * main screen. Links with no ports or naming another host, and unknown tickets, end at login. Each
 * link and extra carries the test server's host and both ports. Subclasses swap only the main
 * screen, the gesture check and the server version.
 */
package com.lanmeto.anyshare.start;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.AppStartActivity;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.login.ui.LoginActivity;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.setting.ui.gesturelock.GestureVerifyActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/**
 * Launch, route, deep link and intent login in the current interface (server 6.x);
 * LegacyRouteTest runs the same against a 5.x server.
 */
public class RouteTest extends ServerTestBase {

    protected Class<? extends Activity> mainScreen() {
        return MainActivity.class;
    }

    protected Class<? extends Activity> gestureCheck() {
        return GestureVerifyActivity.class;
    }

    @Test
    public void launchWithoutAccountRoutesToLogin() {
        launch(null);
        waitForStart(LoginActivity.class);
    }

    @Test
    public void savedTokenRoutesToMainScreen() {
        signedIn("alice");
        launch(null);
        waitForStart(mainScreen());
        assertEquals("alice", AppPreferences.getAccount(app));
    }

    @Test
    public void easyLockRoutesToGestureCheck() {
        signedIn("alice");
        AppPreferences.setEasyLock(app, true);
        launch(null);
        // The gesture check must be started with action extra 1032. getIntExtra's default of 0
        // makes a missing extra fail the comparison.
        assertEquals(1032, waitForStart(gestureCheck()).getIntExtra("action", 0));
    }

    /** A start that already used up the splash time routes at once: the gesture check must not be dropped. */
    @Test
    public void routeWithoutSplashDelayKeepsGestureCheck() throws Exception {
        signedIn("alice");
        AppPreferences.setEasyLock(app, true);
        AppStartActivity start = launch(null);
        // minSplashMillis is private to the start activity, so reflection sets it to 0 after
        // launch. The route then runs with no splash delay left and must still pick the gesture
        // check.
        Field min = AppStartActivity.class.getDeclaredField("minSplashMillis");
        min.setAccessible(true);
        min.setLong(start, 0);
        waitForStart(gestureCheck());
    }

    @Test
    public void deepLinkWithTokenLogsIn() {
        // server.signIn returns the user id at index 0 and the token id at index 1; the link
        // passes them as userid and tokenid.
        String[] ids = server.signIn("bob");
        launch(link("userid=" + ids[0] + "&tokenid=" + ids[1]));
        waitForStart(mainScreen());
        assertEquals(ids[0], AppPreferences.getUserId(app));
        assertEquals("bob", AppPreferences.getAccount(app));
    }

    @Test
    public void deepLinkWithTicketLogsIn() {
        launch(link("ticket=" + server.issueTicket("carol")));
        waitForStart(mainScreen());
        assertEquals(server.userId("carol"), AppPreferences.getUserId(app));
    }

    /** A parameter without a value does not cut off the ones after it. */
    @Test
    public void deepLinkWithValuelessParameterLogsIn() {
        // debug has no =value, yet the ticket after it must still be read, so the test checks that
        // the ticket's user id gets stored.
        launch(link("debug&ticket=" + server.issueTicket("carol")));
        waitForStart(mainScreen());
        assertEquals(server.userId("carol"), AppPreferences.getUserId(app));
    }

    @Test
    public void deepLinkWithoutPortsRoutesAsUsual() {
        String[] ids = server.signIn("bob");
        // Same token pair as a linked login but with no eacpport or efspport. The start opens
        // login and the stored user id stays empty.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("com.lanmeto.anyshare://" + HOST + "?userid=" + ids[0] + "&tokenid=" + ids[1])));
        waitForStart(LoginActivity.class);
        assertEquals("", AppPreferences.getUserId(app));
    }

    /** A link naming another server: the saved session stays behind, the login screen opens for that server. */
    @Test
    public void deepLinkToAnotherServerRoutesToLoginWithoutSavedSession() {
        signedIn("alice");
        // The link names localhost as its host, with the test server's ports. The saved token must
        // be cleared and localhost stored as the domain.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("com.lanmeto.anyshare://localhost?eacpport="
                + server.eacpPort() + "&efspport=" + server.efastPort())));
        waitForStart(LoginActivity.class);
        assertEquals("", AppPreferences.getTokenId(app));
        assertEquals("localhost", AppPreferences.getDomain(app));
    }

    @Test
    public void loginExtraWithTokenLogsIn() throws Exception {
        String[] ids = server.signIn("bob");
        launch(loginExtra(new JSONObject().put("userid", ids[0]).put("tokenid", ids[1])));
        waitForStart(mainScreen());
        assertEquals("bob", AppPreferences.getAccount(app));
    }

    @Test
    public void loginExtraWithTicketLogsIn() throws Exception {
        launch(loginExtra(new JSONObject().put("ticket", server.issueTicket("carol"))));
        waitForStart(mainScreen());
        assertEquals("carol", AppPreferences.getAccount(app));
    }

    @Test
    public void loginExtraWithParamsLogsIn() throws Exception {
        // params is a JSON string nested inside the extra, not an object; here it holds only the
        // account name.
        launch(loginExtra(new JSONObject().put("params", new JSONObject().put("account", "bob").toString())));
        waitForStart(mainScreen());
        assertEquals("bob", AppPreferences.getAccount(app));
    }

    /** A ticket the server does not know: no login, the start goes on to the login screen. */
    @Test
    public void loginExtraWithUnknownTicketRoutesToLogin() throws Exception {
        // The test server is expected not to know this ticket, so no token may be stored.
        launch(loginExtra(new JSONObject().put("ticket", "no-such-ticket")));
        waitForStart(LoginActivity.class);
        assertEquals("", AppPreferences.getTokenId(app));
    }

    /** A signed-in account as an earlier session leaves it, with the server version that it stored. */
    private void signedIn(String account) {
        signIn(account);
        AppPreferences.setServerVersion(app, serverVersion());
    }

    /**
     * Builds the app's custom-scheme link to HOST with both test server ports ahead of the
     * caller's query, which therefore follows an &.
     */
    private Intent link(String query) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("com.lanmeto.anyshare://" + HOST + "?eacpport="
                + server.eacpPort() + "&efspport=" + server.efastPort() + "&" + query));
    }

    private Intent loginExtra(JSONObject login) throws Exception {
        // The ports are put in as strings. ip, eacpport and efspport are added to whatever login
        // fields the caller already set.
        login.put("ip", HOST).put("eacpport", String.valueOf(server.eacpPort())).put("efspport", String.valueOf(server.efastPort()));
        // The JSON travels as the string extra loginAnyShare on an ACTION_MAIN intent, not as a
        // link.
        return new Intent(Intent.ACTION_MAIN).putExtra("loginAnyShare", login.toString());
    }
}
