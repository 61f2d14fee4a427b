package com.lanmeto.anyshare.files;

import android.content.Intent;

import com.lanmeto.anyshare.main.ui.MainActivity;

import org.junit.Test;

public class ExploreTest extends FilesTestBase {

    @Test
    public void current() throws Exception {
        signIn("alice");
        launch(null);
        Intent i = waitForStart(MainActivity.class);
        MainActivity main = open(MainActivity.class, i);
        for (int k = 0; k < 30; k++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.out.println("TEXTS " + texts(main));
    }
}
