/*
 * Final step of the backup folder chain. Once the doc type arrives, it stores the type on the
 * item, sets the inner location preference and starts MainActivity with the item and a display
 * path. On failure it mirrors BackupFileCallback's error toasts.
 */
package com.lanmeto.anyshare.transport.ui;

import android.content.Intent;
import android.os.Bundle;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.ApiClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

class BackupOpenCallback implements ApiClient.DocTypeCallback {
    final BackupFileCallback parent;
    final ANObjectItem item;

    BackupOpenCallback(BackupFileCallback backupUploadCallback, ANObjectItem aNObjectItem) {
        parent = backupUploadCallback;
        item = aNObjectItem;
    }

    @Override
    public void getSuccess(String doctype) {
        parent.activity.cancelLoading();
        // The item is changed before it is serialized into the intent, so MainActivity receives it
        // with doctype already set.
        item.doctype = doctype;
        AppPreferences.setInnerLocation(parent.listener.fragment.context, true);
        Intent intent = new Intent(parent.listener.fragment.context, MainActivity.class);
        intent.putExtra("tag", 1);
        // The path is the saved username, a slash, then the folder's docname, e.g. "user1/Photos";
        // with no saved username it becomes "/Photos".
        intent.putExtra("parentPath", AppPreferences.getString("username", "", parent.listener.fragment.context) + "/" + item.docname);
        Bundle bundle = new Bundle();
        bundle.putSerializable("anObjectItem", item);
        intent.putExtras(bundle);
        parent.listener.fragment.startActivity(intent);
    }

    @Override
    public void getFailure(TimedInfo timedInfo) {
        parent.activity.cancelLoading();
        if (null != timedInfo) {
            // 404006 maps to backup_img_folder_no_exit and other codes show timedInfo.name; a null
            // timedInfo only clears the loading indicator.
            switch (timedInfo.count) {
                case 404006:
                    ToastHelper.showToast(parent.listener.fragment.context, R.string.backup_img_folder_no_exit);
                    break;
                default:
                    ToastHelper.showToastText(parent.listener.fragment.context, timedInfo.name);
                    break;
            }
        }
    }
}
