package com.lanmeto.anyshare.files;

import android.app.Activity;
import android.os.Looper;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmeto.anyshare.ServerTestBase;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the files tests: the texts a screen shows. */
public abstract class FilesTestBase extends ServerTestBase {

    /** Lets the main looper and the server answer for a while. */
    static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The shown view of the id in the front-most window that has one (dialogs and popups included); the last one in a window. */
    static View find(int id) {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        String[] names = global.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View root = global.getRootView(names[i]);
            List<View> found = new ArrayList<>();
            if (root != null) {
                layout(root);
                all(root, id, found);
            }
            if (!found.isEmpty()) {
                return found.get(found.size() - 1);
            }
        }
        throw new AssertionError("no shown view " + id);
    }

    /** The last shown view of the id under a view. */
    static View findIn(View root, int id) {
        List<View> found = new ArrayList<>();
        all(root, id, found);
        if (found.isEmpty()) {
            throw new AssertionError("no shown view " + id);
        }
        return found.get(found.size() - 1);
    }

    private static void all(View view, int id, List<View> out) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    private static AdapterView<?> adapterView(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> a = adapterView(((ViewGroup) view).getChildAt(i));
                if (a != null) {
                    return a;
                }
            }
        }
        return null;
    }

    /** The row of the shown list (id) that shows the text. */
    static View row(int listId, String text) {
        AdapterView<?> list = adapterView(find(listId));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Taps the row of the shown list (id) that shows the text. */
    static void clickRow(int listId, String text) {
        View row = row(listId, text);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        settle(500);
    }

    /** Taps a view of the row that shows the text (its menu button, say). */
    static void clickInRow(int listId, String text, int viewId) {
        row(listId, text).findViewById(viewId).performClick();
        settle(300);
    }

    /** The texts the shown list (id) shows. */
    static List<String> listTexts(int listId) {
        return texts(adapterView(find(listId)));
    }

    static void click(int id) {
        find(id).performClick();
        settle(300);
    }

    static void type(int id, String text) {
        ((EditText) find(id)).setText(text);
    }

    /** Clicks the item at a position of an adapter view in front. */
    static void clickItem(int listId, int position) {
        AdapterView<?> list = adapterView(find(listId));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle(300);
    }

    /** Pulls the swipe-refresh layout (id) down: calls its refresh listener as the gesture does. */
    static void pullToRefresh(int id) {
        try {
            java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(find(id))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        settle(1500);
    }

    /** Takes the network away, as the connectivity service reports it. */
    static void goOffline() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The texts of the shown text views under a view, in drawing order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return texts(root);
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
