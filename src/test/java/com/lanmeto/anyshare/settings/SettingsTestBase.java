package com.lanmeto.anyshare.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Part-specific helpers: the program's main screen of either UI, reached from the start.
 */
public abstract class SettingsTestBase extends ServerTestBase {

    protected boolean legacy() {
        return !serverVersion().startsWith("6");
    }

    /** Signs alice in, launches the app and shows the main screen it starts. */
    protected Activity startMain(String account) {
        signIn(account);
        launch(null);
        Class<? extends Activity> type = legacy() ? Five_MainActivity.class : MainActivity.class;
        return open(type, waitForStart(type));
    }

    /** Shows the settings tab through the bottom bar. */
    protected void showTab(Activity main, int tabId) {
        main.findViewById(R.id.bottom_bar).findViewById(tabId).performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first shown text view of the type found in the tree, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the started activity, keeping its controller for pause/resume. */
    protected <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }
}
