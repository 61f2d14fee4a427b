package com.lanmeto.anyshare.files;

import android.content.Intent;
import android.view.View;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.destparent.ui.DestParentActivity;
import com.lanmeto.anyshare.main.ui.MainActivity;

import org.junit.Test;

public class ExploreTest extends FilesTestBase {

    @Test
    public void current() throws Exception {
        signIn("alice");
        launch(null);
        Intent i = waitForStart(MainActivity.class);
        MainActivity main = open(MainActivity.class, i);
        settle(1500);
        clickRow(R.id.lv_entry, "Alice");
        settle(1500);
        clickRow(R.id.lv_anyshare_file, "Documents");
        settle(1500);
        System.out.println("TEXTS2 " + listTexts(R.id.lv_anyshare_file));
        clickInRow(R.id.lv_anyshare_file, "notes.txt", R.id.fl_right_arrow);
        clickItem(R.id.gv_fileoperate, 8);
        type(R.id.et_create_file_name, "minutes.txt");
        click(R.id.positiveButton);
        settle(1500);
        String docs = server.docid("alice", "Alice/Documents");
        System.out.println("SERVER1 " + server.list(docs));
        System.out.println("TEXTS3 " + listTexts(R.id.lv_anyshare_file));
        clickInRow(R.id.lv_anyshare_file, "welcome.txt", R.id.fl_right_arrow);
        clickItem(R.id.gv_fileoperate, 9);
        click(R.id.positiveButton);
        settle(1500);
        System.out.println("SERVER2 " + server.list(docs));
        System.out.println("TEXTS4 " + listTexts(R.id.lv_anyshare_file));
        clickInRow(R.id.lv_anyshare_file, "minutes.txt", R.id.fl_right_arrow);
        clickItem(R.id.gv_fileoperate, 6);
        Intent pick = waitForStart(DestParentActivity.class);
        DestParentActivity picker = open(DestParentActivity.class, pick);
        settle(1500);
        System.out.println("PICK1 " + texts(picker));
        clickRow(R.id.lv_cloud_root, "My documents");
        clickRow(R.id.lv_cloud_root, "Alice");
        settle(1500);
        System.out.println("PICK2 " + texts(picker));
        clickRow(R.id.lv_cloud_root, "Pictures");
        settle(1500);
        System.out.println("PICK3 " + texts(picker));
        server.setLogging(true);
        View confirm = findIn(picker.findViewById(R.id.fl_content), R.id.tv_operation_confirm);
        System.out.println("ENABLED " + confirm.isEnabled());
        confirm.performClick();
        settle(2000);
        settle(2000);
        System.out.println("SERVER3 " + server.list(server.docid("alice", "Alice/Pictures")) + server.list(docs));
    }
}
