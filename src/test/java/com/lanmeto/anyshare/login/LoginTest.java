/*
 * Tests the login screens of the current 6.x UI. It covers saving and validating the server
 * setting, remembering server and account in the history, failure toasts and their cleared token,
 * the verification code, a forced password change with a mismatch step, failure handling with the
 * server stopped, and the user agreement. loginAs fills and submits LoginActivity and keeps it in
 * login. Result codes from child screens are read through shadows and passed back with
 * receiveResult.
 */
package com.lanmeto.anyshare.login;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.login.history.view.ServerHistoryPopWindow;
import com.lanmeto.anyshare.login.ui.LoginActivity;
import com.lanmeto.anyshare.login.ui.UpdatePwdActivity;
import com.lanmeto.anyshare.login.ui.UserAgreementActivity;
import com.lanmeto.anyshare.main.ui.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Server setting, account login with its errors, history and verification code, in the current UI (6.x). */
public class LoginTest extends LoginTestBase {

    /**
     * Holds the login screen from the latest loginAs or startLogin, so a test can retry on it
     * after an error or a child screen.
     */
    private LoginActivity login;

    /**
     * The same password text is typed for every account; each outcome depends on the account and
     * the server settings.
     */
    private void loginAs(String account) {
        login = startLogin(LoginActivity.class, false);
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, "any password");
        click(login, R.id.tv_login);
    }

    @Test
    public void serverSettingIsSavedAndRemembered() throws Exception {
        login = startLogin(LoginActivity.class, true);
        final ViewPager pager = (ViewPager) login.findViewById(R.id.vp_login);
        assertEquals(1, pager.getCurrentItem());
        // Seeds eacp with "1" so the assertion below proves the typed port overwrote it.
        AppPreferences.setString("eacp", "1", app);
        type(login, R.id.et_serverAddress, HOST);
        type(login, R.id.et_appServicePort, String.valueOf(server.eacpPort()));
        type(login, R.id.et_dataServicePort, String.valueOf(server.efastPort()));
        click(login, R.id.tv_configServerAddress);
        waitUntil(() -> pager.getCurrentItem() == 0);
        assertEquals(String.valueOf(server.eacpPort()), AppPreferences.getString("eacp", "", app));
        assertEquals(String.valueOf(server.efastPort()), AppPreferences.getString("efast", "", app));
        // A saved server lands in the history, whose latest entry is this host, and the history
        // icon becomes visible.
        assertEquals(HOST, new ServerHistoryPopWindow(app).getLatestServer());
        assertEquals(View.VISIBLE, login.findViewById(R.id.iv_address_history).getVisibility());
    }

    @Test
    public void invalidServerSettingIsRefused() throws Exception {
        login = startLogin(LoginActivity.class, true);
        ViewPager pager = (ViewPager) login.findViewById(R.id.vp_login);
        // The stored port is captured before the bad attempts, to show at the end that neither
        // attempt wrote anything.
        String saved = AppPreferences.getString("eacp", "", app);
        type(login, R.id.et_serverAddress, "bad_host");
        click(login, R.id.tv_configServerAddress);
        waitForToast(string(R.string.login_domain_notvalid));
        type(login, R.id.et_serverAddress, HOST);
        // 70000 is above the largest TCP port, 65535, so the port check refuses it after the host
        // has passed.
        type(login, R.id.et_appServicePort, "70000");
        click(login, R.id.tv_configServerAddress);
        waitForToast(string(R.string.login_port_notvalid));
        // A refused setting leaves the pager on the server page.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(saved, AppPreferences.getString("eacp", "", app));
    }

    @Test
    public void accountLoginReachesMainScreenAndIsRemembered() {
        loginAs("alice");
        waitForStart(MainActivity.class);
        assertEquals("alice", AppPreferences.getAccount(app));
        assertEquals(server.userId("alice"), AppPreferences.getUserId(app));
        // Success also records alice as the latest account for this host.
        assertEquals("alice", new ServerHistoryPopWindow(app).getLatestAccount(HOST));
    }

    @Test
    public void loginErrorsShowTheirMessages() throws Exception {
        loginAs("mallory");
        waitForToast(string(R.string.login_fail));
        server.setDisabled("bob", true);
        type(login, R.id.et_account, "bob");
        click(login, R.id.tv_login);
        waitForToast(String.format(string(R.string.login_fail_error_head), string(R.string.login_account_disable)));
        // A failed login leaves no token stored.
        assertEquals("", AppPreferences.getTokenId(app));
    }

    @Test
    public void verificationCodeIsCheckedBeforeMainScreen() throws Exception {
        server.settings().thirdAuthId = "cjsjy";
        // thirdAuthId "cjsjy" turns on the verification-code dialog. alice's key is 4711, so 1234
        // must fail and 4711 must pass.
        server.setSecurityKey("alice", "4711");
        loginAs("alice");
        Dialog dialog = waitForDialog();
        View root = dialog.getWindow().getDecorView();
        type(root, R.id.et_create_file_name, "1234");
        root.findViewById(R.id.positiveButton).performClick();
        waitForToast(string(R.string.cjsjy_verification_code_error));
        type(root, R.id.et_create_file_name, "4711");
        root.findViewById(R.id.positiveButton).performClick();
        waitForStart(MainActivity.class);
        assertEquals("alice", AppPreferences.getAccount(app));
    }

    @Test
    public void mustChangePasswordLeadsToPasswordChange() throws Exception {
        // The forced change hands the account to UpdatePwdActivity in the "account" extra. A
        // mismatched confirmation gives a toast and keeps the screen open. The matching pair
        // finishes it with result code 7703, which is returned to login with no data before
        // logging in with the new password.
        server.setMustChangePassword("carol", true);
        loginAs("carol");
        Dialog dialog = waitForDialog();
        assertTrue(texts(dialog), texts(dialog).contains(string(R.string.login_initpwd_notvalid)));
        dialog.findViewById(R.id.positiveButton).performClick();
        Intent started = waitForStart(UpdatePwdActivity.class);
        assertEquals("carol", started.getStringExtra("account"));
        UpdatePwdActivity update = open(UpdatePwdActivity.class, started);
        type(update, R.id.et_newPwd, "new secret");
        type(update, R.id.et_confirmNewPwd, "other");
        click(update, R.id.tv_submit);
        waitForToast(string(R.string.update_password_not_match));
        type(update, R.id.et_confirmNewPwd, "new secret");
        click(update, R.id.tv_submit);
        waitUntil(update::isFinishing);
        assertEquals(7703, shadowOf(update).getResultCode());
        shadowOf(login).receiveResult(started, 7703, null);
        type(login, R.id.et_password, "new secret");
        click(login, R.id.tv_login);
        waitForStart(MainActivity.class);
    }

    /** With the server gone, a password change ends with the submit button usable again, not busy for good. */
    @Test
    public void passwordChangeWithServerGoneFreesSubmit() throws Exception {
        // signIn gives carol a session before the server stops. The intent carries the account and
        // old password extras that the login screen would pass.
        signIn("carol");
        Intent intent = new Intent(app, UpdatePwdActivity.class);
        intent.putExtra("account", "carol");
        intent.putExtra("password", "old secret");
        UpdatePwdActivity update = open(UpdatePwdActivity.class, intent);
        type(update, R.id.et_newPwd, "new secret");
        type(update, R.id.et_confirmNewPwd, "new secret");
        // Stopping the server after typing makes the submit request fail.
        server.stop();
        click(update, R.id.tv_submit);
        // Right after the click the button is disabled while the request runs. The wait then shows
        // that the failure re-enables it with its normal submit label.
        assertFalse(update.findViewById(R.id.tv_submit).isClickable());
        waitUntil(() -> update.findViewById(R.id.tv_submit).isClickable());
        assertEquals(string(R.string.update_password_submit), ((TextView) update.findViewById(R.id.tv_submit)).getText().toString());
    }

    @Test
    public void userAgreementIsAcceptedBeforeMainScreen() throws Exception {
        server.settings().autoPopUserAgreement = true;
        loginAs("bob");
        Intent started = waitForStart(UserAgreementActivity.class);
        // The agreement text set on the server reaches the agreement screen as the "agreementText"
        // extra.
        assertEquals(server.settings().agreementText, started.getStringExtra("agreementText"));
        UserAgreementActivity agreement = open(UserAgreementActivity.class, started);
        click(agreement, R.id.rl_agree);
        waitUntil(agreement::isFinishing);
        assertEquals(7701, shadowOf(agreement).getResultCode());
        shadowOf(login).receiveResult(started, 7701, shadowOf(agreement).getResultIntent());
        waitForStart(MainActivity.class);
        assertEquals("bob", AppPreferences.getAccount(app));
    }
}
