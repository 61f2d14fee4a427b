package com.lanmeto.anyshare.start;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.lanmeto.anyshare.ServerTestBase;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

public class DebugTest extends ServerTestBase {
    @Test
    public void perms() {
        String[] p = {Manifest.permission.CAMERA, Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).denyPermissions(p);
        for (String s : p) System.out.println("DBG perm " + s + " " + ContextCompat.checkSelfPermission(app, s));
        com.lanmeto.anyshare.AppStartActivity start = launch(null);
        for (String s : p) System.out.println("DBG aperm " + s + " " + ContextCompat.checkSelfPermission(start, s));
        for (int i = 0; i < 4; i++) {
            org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(start).getLastRequestedPermission();
            System.out.println("DBG req " + r.requestCode + " " + java.util.Arrays.toString(r.requestedPermissions));
            start.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1});
        }
    }

    @Test
    public void login() throws Exception {
        launch(null);
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) System.out.println("DBG started " + next);
            Thread.sleep(50);
        }
        System.out.println("DBG done");
    }
}
