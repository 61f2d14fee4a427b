package com.lanmeto.anyshare.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.login.ui.LoginActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Drives the login screens as a user: types into fields, clicks, reads toasts and dialogs. */
public abstract class LoginTestBase extends ServerTestBase {

    /** Starts the program and opens the login screen it routes to. */
    protected <T extends Activity> T startLogin(Class<T> type, boolean firstRun) {
        AppPreferences.setBoolean("isFirstLogin", firstRun, app);
        com.example.asacpubliclibrary.zfive.utils.PreferenceUtil.putBoolean("isFirstLogin", firstRun, app);
        launch(null);
        Intent login = waitForStart(LoginActivity.class);
        try {
            waitUntil(() -> !AppPreferences.getServerVersion(app).isEmpty());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        if (type == LoginActivity.class) {
            return open(type, login);
        }
        open(LoginActivity.class, login);
        return open(type, waitForStart(type));
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The text of the latest toast, plain or with a custom view. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) {
            return text;
        }
        List<String> texts = new ArrayList<>();
        collect(t.getView(), texts);
        return String.join(" ", texts);
    }

    /** Runs the looper until a toast with that text shows. */
    protected void waitForToast(final String expected) throws Exception {
        waitUntil(() -> expected.equals(toast()));
    }

    /** Runs the looper until a new dialog shows, and returns it. */
    protected Dialog waitForDialog() throws Exception {
        final Dialog before = ShadowDialog.getLatestDialog();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** All texts shown in the dialog. */
    protected static String texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return String.join(" | ", texts);
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The web view that the activity shows inside the container. */
    protected static android.webkit.WebView webViewIn(Activity a, int containerId) {
        return (android.webkit.WebView) ((ViewGroup) a.findViewById(containerId)).getChildAt(0);
    }

    /** Signs the account in on the server's sign-in page (as its form does) and returns where the page sends the browser. */
    protected static String signInOnPage(String pageUrl, String account) throws Exception {
        java.net.URL url = new java.net.URL(pageUrl + "&account=" + account);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) url.openConnection();
        c.setInstanceFollowRedirects(false);
        String location = c.getHeaderField("Location");
        c.disconnect();
        return new java.net.URL(url, location).toString();
    }

    /** Hands a finished activity's result to the activity that started it. */
    protected static void returnResult(Activity finished, Activity caller, Intent started) {
        org.robolectric.Shadows.shadowOf(caller).receiveResult(started,
                org.robolectric.Shadows.shadowOf(finished).getResultCode(),
                org.robolectric.Shadows.shadowOf(finished).getResultIntent());
    }

    protected String string(int id) {
        return app.getString(id);
    }
}
