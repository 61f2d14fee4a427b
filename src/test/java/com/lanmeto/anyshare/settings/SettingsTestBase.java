package com.lanmeto.anyshare.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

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

    /** Draws a gesture pattern (node digits 1..9) on the pattern view of the activity, as a finger would. */
    protected void draw(Activity activity, String pattern) throws Exception {
        View line = findNamed(activity.getWindow().getDecorView(), "GestureDrawline");
        Field field = line.getClass().getDeclaredField("nodes");
        field.setAccessible(true);
        List<?> nodes = (List<?>) field.get(line);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            Object node = nodes.get(pattern.charAt(i) - '1');
            float x = (Integer) node.getClass().getMethod("getCenterX").invoke(node);
            float y = (Integer) node.getClass().getMethod("getCenterY").invoke(node);
            line.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == pattern.length() - 1) {
                line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findNamed(View root, String suffix) {
        if (root.getClass().getSimpleName().endsWith(suffix)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findNamed(g.getChildAt(i), suffix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the positive button of the dialog shown last. */
    protected void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity that the app started last of the given class. */
    protected <T extends Activity> T next(Class<? extends T> type) {
        return open(type, waitForStart(type));
    }

    /** The text of the toast shown last, plain or in a custom view. */
    protected static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView view = find(toast.getView(), TextView.class);
        return view == null ? null : view.getText().toString();
    }
}
