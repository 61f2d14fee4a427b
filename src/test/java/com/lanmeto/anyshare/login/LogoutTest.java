/*
 * Checks logout from the settings tab back to the login screen, with the account field prefilled.
 * legacy() picks the 5.x screens for any version not starting with "6", and a subclass only
 * changes serverVersion. The path is main screen, settings tab, logout button, confirmation
 * dialog, start screen, login screen. On legacy servers LoginActivity is followed by
 * Five_LoginActivity.
 */
package com.lanmeto.anyshare.login;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.AppStartActivity;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.login.ui.LoginActivity;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.zfive.login.ui.Five_LoginActivity;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** Logout from the settings tab back to the login screen (current UI; LegacyLogoutTest: 5.x). */
public class LogoutTest extends LoginTestBase {

    /**
     * Any version not starting with "6", such as "5.0.0", counts as legacy.
     */
    protected boolean legacy() {
        return !serverVersion().startsWith("6");
    }

    @Test
    public void logoutReturnsToLoginWithAccountRemembered() throws Exception {
        signIn("alice");
        // A stored account is what the login screen should show again after logout.
        AppPreferences.setAccount(app, "alice");
        launch(null);
        Class<? extends Activity> mainType = legacy() ? Five_MainActivity.class : MainActivity.class;
        Activity main = open(mainType, waitForStart(mainType));
        main.findViewById(R.id.bottom_bar).findViewById(R.id.rl_setting).performClick();
        main.findViewById(R.id.vp_main).findViewById(R.id.tv_outapp).performClick();
        // The latest dialog is the logout confirmation opened by the click above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positiveButton).performClick();
        // Logout goes through AppStartActivity, which starts LoginActivity. On 5.x servers that
        // screen in turn starts Five_LoginActivity, so a second open is needed.
        open(AppStartActivity.class, waitForStart(AppStartActivity.class));
        Activity login = open(LoginActivity.class, waitForStart(LoginActivity.class));
        if (legacy()) {
            login = open(Five_LoginActivity.class, waitForStart(Five_LoginActivity.class));
        }
        assertEquals("alice", ((EditText) login.findViewById(R.id.et_account)).getText().toString());
    }
}
