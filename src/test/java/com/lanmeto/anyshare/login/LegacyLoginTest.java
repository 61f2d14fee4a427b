/*
 * Runs the login jobs on the legacy 5.x screens. It covers saving the server setting, account
 * login, error toasts, the verification-code dialog, forced password change and the user
 * agreement. loginAs starts Five_LoginActivity and submits an account, and the login field keeps
 * that screen so later steps can type into it and click login again. Results from started
 * activities are handed back by hand with receiveResult, because the tests deliver them
 * themselves.
 */
package com.lanmeto.anyshare.login;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.login.ui.Five_LoginActivity;
import com.lanmeto.anyshare.zfive.login.ui.Five_UpdatePwdActivity;
import com.lanmeto.anyshare.zfive.login.ui.Five_UserAgreementActivity;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login jobs against a 5.x server: the legacy screens. */
public class LegacyLoginTest extends LoginTestBase {

    /**
     * Set by each startLogin or loginAs call; later steps reuse this same screen instead of
     * starting a new one.
     */
    private Five_LoginActivity login;

    @Override
    protected String serverVersion() {
        return "5.0.0";
    }

    private void loginAs(String account) {
        // false opens the login page rather than the first-run server page.
        login = startLogin(Five_LoginActivity.class, false);
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, "any password");
        click(login, R.id.tv_login);
    }

    @Test
    public void serverSettingIsSaved() throws Exception {
        // true marks a first run, so the pager opens on page 1, the server-setting page.
        login = startLogin(Five_LoginActivity.class, true);
        final ViewPager pager = (ViewPager) login.findViewById(R.id.vp_login);
        assertEquals(1, pager.getCurrentItem());
        // Seeds efast with "1" so the final assertion proves the typed data port replaced it.
        AppPreferences.setString("efast", "1", app);
        type(login, R.id.et_serverAddress, HOST);
        type(login, R.id.et_appServicePort, String.valueOf(server.eacpPort()));
        type(login, R.id.et_dataServicePort, String.valueOf(server.efastPort()));
        click(login, R.id.tv_configServerAddress);
        // Saving the setting moves the pager back to page 0, the login page; waiting for that
        // means the preferences have been written.
        waitUntil(() -> pager.getCurrentItem() == 0);
        assertEquals(HOST, AppPreferences.getDomain(app));
        assertEquals(String.valueOf(server.eacpPort()), AppPreferences.getString("eacp", "", app));
        assertEquals(String.valueOf(server.efastPort()), AppPreferences.getString("efast", "", app));
    }

    @Test
    public void accountLoginReachesLegacyMainScreen() {
        loginAs("alice");
        waitForStart(Five_MainActivity.class);
        assertEquals("alice", AppPreferences.getAccount(app));
        assertEquals(server.userId("alice"), AppPreferences.getUserId(app));
    }

    @Test
    public void loginErrorsShowTheirMessages() throws Exception {
        // mallory is not a server account, so the plain failure toast is expected. bob is then
        // disabled and tried on the same screen, where the password field still holds its text.
        loginAs("mallory");
        waitForToast(string(R.string.login_fail));
        server.setDisabled("bob", true);
        type(login, R.id.et_account, "bob");
        click(login, R.id.tv_login);
        // The disabled-account message is formatted into the error head string, so the toast must
        // match that combined text exactly.
        waitForToast(String.format(string(R.string.login_fail_error_head), string(R.string.login_account_disable)));
    }

    @Test
    public void verificationCodeIsCheckedBeforeMainScreen() throws Exception {
        // thirdAuthId "cjsjy" makes login ask for a verification code in a dialog. The code goes
        // into the dialog's et_create_file_name field, a wrong code 1234 gives an error toast, and
        // the key 0815 lets login proceed.
        server.settings().thirdAuthId = "cjsjy";
        server.setSecurityKey("carol", "0815");
        loginAs("carol");
        Dialog dialog = waitForDialog();
        View root = dialog.getWindow().getDecorView();
        type(root, R.id.et_create_file_name, "1234");
        root.findViewById(R.id.positiveButton).performClick();
        waitForToast(string(R.string.cjsjy_verification_code_error));
        type(root, R.id.et_create_file_name, "0815");
        root.findViewById(R.id.positiveButton).performClick();
        waitForStart(Five_MainActivity.class);
    }

    @Test
    public void mustChangePasswordLeadsToPasswordChange() throws Exception {
        // The server's must-change flag raises a dialog with the init-password text. Its positive
        // button opens the password screen prefilled with bob.
        server.setMustChangePassword("bob", true);
        loginAs("bob");
        Dialog dialog = waitForDialog();
        assertTrue(texts(dialog), texts(dialog).contains(string(R.string.login_initpwd_notvalid)));
        dialog.findViewById(R.id.positiveButton).performClick();
        Intent started = waitForStart(Five_UpdatePwdActivity.class);
        Five_UpdatePwdActivity update = open(Five_UpdatePwdActivity.class, started);
        assertEquals("bob", ((android.widget.EditText) update.findViewById(R.id.et_account)).getText().toString());
        type(update, R.id.et_newPwd, "new secret");
        type(update, R.id.et_confirmNewPwd, "new secret");
        click(update, R.id.tv_submit);
        waitUntil(update::isFinishing);
        // After the change finishes, the original login screen still holds bob, and a second login
        // reaches the main screen.
        click(login, R.id.tv_login);
        waitForStart(Five_MainActivity.class);
    }

    @Test
    public void userAgreementIsAcceptedBeforeMainScreen() throws Exception {
        server.settings().autoPopUserAgreement = true;
        loginAs("alice");
        Intent started = waitForStart(Five_UserAgreementActivity.class);
        Five_UserAgreementActivity agreement = open(Five_UserAgreementActivity.class, started);
        click(agreement, R.id.rl_agree);
        waitUntil(agreement::isFinishing);
        // 7701 is the agreement screen's result code. It is forwarded to the login screen with its
        // result intent, because the login only continues on receiving that result.
        assertEquals(7701, shadowOf(agreement).getResultCode());
        shadowOf(login).receiveResult(started, 7701, shadowOf(agreement).getResultIntent());
        waitForStart(Five_MainActivity.class);
    }
}
