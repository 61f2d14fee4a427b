/*
 * Covers the start screen's four permission requests and the cloud edition's routing. The requests
 * come one at a time with codes 1 to 4 in ORDER, and each is answered through answer. A denied
 * storage permission shows the settings dialog and routes nowhere; a granted one goes on to the
 * login. CloudStartActivity reports the cloud edition's package, so the first open reaches the
 * splash, and once app_is_first_open is false it reaches the cloud login.
 */
package com.lanmeto.anyshare.start;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.AppStartActivity;
import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.SplashActivity;
import com.lanmeto.anyshare.login.ui.AscLoginActivity;
import com.lanmeto.anyshare.login.ui.LoginActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start's permission requests and the cloud edition's routes, before any server version is known.
 */
public class LaunchTest extends ServerTestBase {

    /**
     * Request order matters: permission i is expected under request code i + 1, so storage, last
     * here, has code 4.
     */
    private static final String[] ORDER = {Manifest.permission.CAMERA, Manifest.permission.SEND_SMS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Each denied permission goes on to the next; a denied storage permission asks the user to grant it in the settings. */
    @Test
    public void permissionsAskedInOrderDeniedStorageShowsPermissionDialog() throws Exception {
        shadowOf(app).denyPermissions(ORDER);
        AppStartActivity start = launch(null);
        for (int i = 0; i < ORDER.length; i++) {
            ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
            assertEquals(i + 1, request.requestCode);
            assertArrayEquals(new String[]{ORDER[i]}, request.requestedPermissions);
            // Each denial must lead to the next request; after the fourth, the storage dialog is
            // expected instead.
            answer(start, request, PackageManager.PERMISSION_DENIED);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog).contains(app.getString(R.string.dialog_permission_message_new)));
        // Drains every started intent; none may name a component, so the app must not have routed
        // to any of its own screens.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent());
        }
    }

    @Test
    public void storageGrantedOnRequestStartsRouting() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppStartActivity start = launch(null);
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        // With only storage denied, the latest request is storage's, still with code 4. It is
        // granted before answering so the app's own check sees it.
        assertEquals(4, request.requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(start, request, PackageManager.PERMISSION_GRANTED);
        waitForStart(LoginActivity.class);
    }

    @Test
    public void cloudEditionFirstOpenRoutesToSplash() {
        Robolectric.buildActivity(CloudStartActivity.class).setup();
        waitForStart(SplashActivity.class);
    }

    @Test
    public void cloudEditionAfterSplashRoutesToCloudLogin() {
        // Marks the splash as already seen, which turns the cloud route from the splash to the
        // cloud login.
        AppPreferences.setBoolean("app_is_first_open", false, app);
        Robolectric.buildActivity(CloudStartActivity.class).setup();
        waitForStart(AscLoginActivity.class);
    }

    /** The splash's last page enters the app: the cloud login, and the splash is not shown again. */
    @Test
    public void splashEntersCloudLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        splash.findViewById(R.id.guide_btn_taste).performClick();
        waitForStart(AscLoginActivity.class);
        // Leaving the splash must store app_is_first_open as false, so the next start goes
        // straight to the cloud login.
        assertEquals(false, AppPreferences.getBoolean("app_is_first_open", true, app));
    }

    /** The user's answer, as the system hands it over (it also ends the pending request). */
    private static void answer(Activity activity, ShadowActivity.PermissionsRequest request, int result) throws Exception {
        Field pending = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
        pending.setAccessible(true);
        // Clears the activity's private pending-request flag as the system does on an answer;
        // without it the next requestPermissions would be treated as clashing with one still
        // pending.
        pending.setBoolean(activity, false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    private static String texts(Dialog dialog) {
        StringBuilder all = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(android.view.View view, StringBuilder all) {
        if (view instanceof TextView) {
            // Each text ends with a newline, so texts of different views do not run together in
            // the contains check.
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), all);
            }
        }
    }

    /** The launcher as installed under the cloud edition's package. */
    public static class CloudStartActivity extends AppStartActivity {
        @Override
        public String getPackageName() {
            // Only the package name differs from the normal launcher, which is enough for the
            // start screen to take the cloud edition's routes.
            return "com.lanmeto.anysharecloud";
        }
    }
}
