package com.lanmeto.anyshare.share;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asacpubliclibrary.utils.AppPreferences;
import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.base.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the share tests: a plain host screen, clicks that let the loopers run, toast text. */
public abstract class ShareTestBase extends ServerTestBase {

    /** A screen of the app's own base type, standing in for the file list that starts a share. */
    public static class Host extends BaseActivity {
        @Override
        public View createContentView() {
            return new FrameLayout(this);
        }

        @Override
        public void initViews() {
        }
    }

    /** Signs in as a login leaves it, with the server version the app stores from the server's config. */
    @Override
    protected void signIn(String account) {
        super.signIn(account);
        AppPreferences.setServerVersion(app, serverVersion());
    }

    /** A field of an object, whatever its access (the stand-in's records, screen state). */
    protected static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** The permissions the stand-in holds on a document: accessor id to allowed bits. */
    protected java.util.Map<String, Integer> perms(String docid) throws Exception {
        return permField(docid, "value");
    }

    /** A field of the allowing permission entries the stand-in holds on a document, by accessor id. */
    @SuppressWarnings("unchecked")
    protected <T> java.util.Map<String, T> permField(String docid, String name) throws Exception {
        Object store = field(server, "store");
        java.lang.reflect.Method node = store.getClass().getDeclaredMethod("node", String.class);
        node.setAccessible(true);
        String nodeId = (String) field(node.invoke(store, docid), "id");
        java.util.Map<String, T> out = new java.util.HashMap<>();
        synchronized (store) {
            for (Object p : (java.util.List<?>) field(store, "perms")) {
                if (nodeId.equals(field(p, "nodeId")) && (Boolean) field(p, "allowed")) {
                    out.put((String) field(p, "accessorId"), (T) field(p, name));
                }
            }
        }
        return out;
    }

    /** The file actions of the legacy main screen, as the app built them (sign in first). */
    protected com.lanmeto.anyshare.zfive.file.presenter.Five_CloudFileOperatePresenter legacyFileActions() {
        launch(null);
        com.lanmeto.anyshare.zfive.ui.Five_MainActivity main = open(com.lanmeto.anyshare.zfive.ui.Five_MainActivity.class,
                waitForStart(com.lanmeto.anyshare.zfive.ui.Five_MainActivity.class));
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.lanmeto.anyshare.zfive.file.ui.Five_FileFragment) {
                return ((com.lanmeto.anyshare.zfive.file.logic.Five_FileListPage) field(f, "listPage")).presenter;
            }
        }
        throw new AssertionError("no file page");
    }

    protected Host host() {
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    /** Clicks a view as the user would and lets the main looper run. */
    protected void click(View v) {
        v.performClick();
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Marks an app as installed, as the share screens look for WeChat, QQ and Weibo. */
    protected void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The text shown by the latest toast (the app's toasts carry a custom view). */
    protected String lastToast() {
        idle();
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        StringBuilder sb = new StringBuilder();
        texts(t.getView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
