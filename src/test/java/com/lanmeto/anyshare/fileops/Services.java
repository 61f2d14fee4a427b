package com.lanmeto.anyshare.fileops;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.lanmeto.anyshare.imgbackup.service.BackupImgService;
import com.lanmeto.anyshare.transport.service.DownloadService;
import com.lanmeto.anyshare.transport.service.UploadService;
import com.lanmeto.anyshare.zfive.imgbackup.service.Five_BackupImgService;
import com.lanmeto.anyshare.zfive.transport.service.Five_DownloadService;
import com.lanmeto.anyshare.zfive.transport.service.Five_UploadService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The transport services as a signed-in app finds them: the process-wide clients start unbound in
 * each test, and the services are created after the account is stored (they read it then).
 */
final class Services {
    private Services() {
    }

    static void signedIn(Application app) throws Exception {
        // Screens of earlier tests stay subscribed to the process-wide bus: each test starts a fresh one.
        Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        for (String name : new String[]{"com.lanmeto.anyshare.transport.logic.UploadAPI",
                "com.lanmeto.anyshare.transport.logic.DownloadServiceClient",
                "com.lanmeto.anyshare.zfive.transport.logic.Five_UploadAPI",
                "com.lanmeto.anyshare.zfive.transport.logic.DownloadServiceFacade"}) {
            Class<?> type = Class.forName(name);
            for (Field f : type.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == type) {
                    Constructor<?> c = type.getDeclaredConstructor();
                    c.setAccessible(true);
                    f.setAccessible(true);
                    f.set(null, c.newInstance());
                }
            }
        }
        // The queues live in a database outside the per-test sandbox: tasks of earlier tests go.
        new com.lanmeto.anyshare.transport.db.UploadTaskDBHelper(app).clearAll();
        new com.lanmeto.anyshare.zfive.transport.db.Five_UploadTaskDBHelper(app).clearAll();
        for (Class<? extends Service> type : Arrays.asList(DownloadService.class, UploadService.class,
                BackupImgService.class, Five_DownloadService.class, Five_UploadService.class, Five_BackupImgService.class)) {
            Intent intent = new Intent(app, type);
            IBinder binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), binder);
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
