/*
 * When ImageScanTask posts message 126, builds the activity's folder list from folderMap and
 * dismisses the loading dialog. It then either toasts that no images were found, when the list is
 * null or empty, or installs a new FolderAdapter on the folder grid. Messages with any other code
 * are ignored.
 */
package com.lanmeto.anyshare.zfive.file.ui.upload;

import android.os.Handler;
import android.os.Message;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtil;

class ImageLoadHandler extends Handler
{
    final Five_UploadImageActivity activity;

    ImageLoadHandler(final Five_UploadImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 126: {
                activity.folderList = this.activity.buildFolders(this.activity.folderMap);
                this.activity.loadingDialog.dismiss();
                if (activity.folderList == null || this.activity.folderList.size() <= 0) {
                    ToastUtil.showToastRes(this.activity, R.string.toast_image_empty);
                    break;
                }
                this.activity.folderAdapter = this.activity.new FolderAdapter();
                this.activity.folderGridView.setAdapter(this.activity.folderAdapter);
                break;
            }
        }
    }
}
