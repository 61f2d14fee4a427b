/*
 * Shared setup for the transport tests on Robolectric: before each test it replaces the singleton
 * service clients of six classes with new instances and sets a connected Wi-Fi network. Its
 * helpers set the network, run the main looper, read the last toast and write local files. Tests
 * that need the services bound call signInAndBindable, which signs in first and only then creates
 * the services, so their onCreate sees the account. Waits go through waitUntil from
 * ServerTestBase, and failUntil also moves the main looper clock by 100 ms on each poll.
 */
package com.lanmeto.anyshare.transport;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.lanmeto.anyshare.ServerTestBase;
import com.lanmeto.anyshare.imgbackup.service.BackupImgService;
import com.lanmeto.anyshare.transport.service.DownloadService;
import com.lanmeto.anyshare.transport.service.UploadService;
import com.lanmeto.anyshare.zfive.imgbackup.service.Five_BackupImgService;
import com.lanmeto.anyshare.zfive.transport.service.Five_DownloadService;
import com.lanmeto.anyshare.zfive.transport.service.Five_UploadService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** Transport tests: fresh service clients per test, the network state, local files. */
public abstract class TransportTestBase extends ServerTestBase {

    /** The process-wide service clients keep their binding across tests: each test starts unbound. */
    @Before
    public void freshServiceClients() throws Exception {
        // Each name must resolve and its class must have a no-argument constructor, or the setup
        // throws before the test body runs.
        for (String name : new String[]{"com.lanmeto.anyshare.transport.logic.UploadAPI",
                "com.lanmeto.anyshare.transport.logic.DownloadServiceClient",
                "com.lanmeto.anyshare.zfive.transport.logic.Five_UploadAPI",
                "com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade",
                "com.lanmeto.anyshare.imgbackup.logic.BackupImgServiceManager",
                "com.lanmeto.anyshare.zfive.imgbackup.logic.ImgBackupServiceClient"}) {
            Class<?> type = Class.forName(name);
            for (Field f : type.getDeclaredFields()) {
                // Only a static field typed as its own class counts as the singleton; each such
                // field gets its own new instance, built through the constructor even when that is
                // private.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == type) {
                    Constructor<?> c = type.getDeclaredConstructor();
                    c.setAccessible(true);
                    f.setAccessible(true);
                    f.set(null, c.newInstance());
                }
            }
        }
        // Every test starts on a connected Wi-Fi network unless it calls network itself.
        network(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Signs in, then makes the services bindable afresh, as after a login: the harness creates them
     * before the test signs in, and the backup manager reads the account when it is created.
     */
    protected void signInAndBindable(String account) {
        signIn(account);
        for (Class<? extends Service> type : Arrays.asList(DownloadService.class, UploadService.class,
                BackupImgService.class, Five_DownloadService.class, Five_UploadService.class, Five_BackupImgService.class)) {
            Intent intent = new Intent(app, type);
            // create() runs each service's onCreate now, after the sign-in, and the binder from
            // onBind is what a bindService call with an equal intent receives, along with this
            // component name.
            IBinder binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), binder);
        }
    }

    /** Sets the active network: TYPE_WIFI, TYPE_MOBILE, or -1 for none. */
    protected void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any negative type clears the active network, so getActiveNetworkInfo gives null;
        // otherwise the network is connected and available, of the given type, with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    protected static void idle() {
        // Runs the tasks already due on the main looper without moving its clock.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits with the clock moving: the upload managers report a failure 1.5 s after it comes. */
    protected void failUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        waitUntil(() -> {
            // Each poll advances the main looper clock by 100 ms, so a failure reported 1.5 s late
            // shows after about 15 polls.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.call();
        });
    }

    protected static String lastToast() {
        idle();
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // The looper runs first so that a toast already posted has been shown. The result is null
        // when no toast was shown, the plain text for a toast without a custom view, and otherwise
        // the joined text of every TextView in its view.
        return t == null ? null : t.getView() == null ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : texts(t.getView());
    }

    private static String texts(android.view.View v) {
        // Depth first: a TextView gives its own text, a ViewGroup gives its children's texts in
        // order, and any other view gives an empty string.
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    protected File localFile(String name, String text) throws IOException {
        // Files go to a picked folder under the app's external files dir; mkdirs just returns
        // false when the folder exists, and a file of the same name is overwritten.
        File dir = new File(app.getExternalFilesDir(null), "picked");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    protected static String text(byte[] data) {
        // A null input gives null, so equals checks against the result just fail.
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }
}
