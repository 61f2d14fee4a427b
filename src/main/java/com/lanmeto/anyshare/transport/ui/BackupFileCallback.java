/*
 * Handles the result of the image backup folder's attribute request. On success it asks the
 * fragment's secondaryClient for the doc type and hands the item to BackupOpenCallback. On error
 * it ends the loading indicator and shows a toast.
 */
package com.lanmeto.anyshare.transport.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

class BackupFileCallback implements DocApiClient.AttributeCallback {
    final BackupFolderClickListener listener;
    final BaseActivity activity;

    BackupFileCallback(BackupFolderClickListener clickListener, BaseActivity baseActivity) {
        listener = clickListener;
        activity = baseActivity;
    }

    @Override
    public void onSuccess(ANObjectItem aNObjectItem) {
        // Loading is not cancelled here; BackupOpenCallback cancels it when the doc type request
        // finishes, on either outcome.
        listener.fragment.secondaryClient.getDocType(aNObjectItem.docid, new BackupOpenCallback(this, aNObjectItem));
    }

    @Override
    public void onError(TimedInfo timedInfo) {
        // Cancelled first so the indicator clears even when timedInfo is null and no toast
        // follows.
        activity.cancelLoading();
        if (null != timedInfo) {
            switch (timedInfo.count) {
                // Code 404006 shows the same backup_img_folder_no_exit string used for an empty
                // folder id; any other code shows the server's name text.
                case 404006:
                    ToastHelper.showToast(listener.fragment.context, R.string.backup_img_folder_no_exit);
                    break;
                default:
                    ToastHelper.showToastText(listener.fragment.context, timedInfo.name);
                    break;
            }
        }
    }
}
