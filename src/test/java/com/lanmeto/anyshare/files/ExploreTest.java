package com.lanmeto.anyshare.files;

import android.app.Activity;
import android.content.Intent;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.main.ui.MainActivity;

import org.junit.Test;

public class ExploreTest extends FilesTestBase {

    @Test
    public void current() throws Exception {
        signIn("alice");
        launch(null);
        Intent i = waitForStart(MainActivity.class);
        MainActivity main = open(MainActivity.class, i);
        settle(2000);
        System.out.println("TEXTS " + texts(main));
        clickRow(main, R.id.lv_entry, "Alice");
        settle(3000);
        System.out.println("TEXTS2 " + texts(main.findViewById(R.id.fl_content)));
        System.out.println("TEXTS3 " + texts(main.findViewById(R.id.rl_filelist_titlebar)));
    }
}
