package com.lanmeto.anyshare.files;

import android.content.Intent;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;

import org.junit.Test;

public class ExploreFiveTest extends FilesTestBase {
    @Override
    protected String serverVersion() {
        return "5.0.0";
    }

    @Test
    public void legacy() throws Exception {
        signIn("alice");
        launch(null);
        Intent i = waitForStart(Five_MainActivity.class);
        Five_MainActivity main = open(Five_MainActivity.class, i);
        settle(2000);
        System.out.println("TEXTS " + texts(main));
        clickRow(R.id.lv_entry, "Alice");
        settle(3000);
        System.out.println("TEXTS2 " + texts(main));
    }
}
