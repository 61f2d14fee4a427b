/*
 * Click handler for the backup folder entry. It reads the stored folder doc id for the current
 * user. If one exists and the network check passes, it shows loading and requests the folder's
 * attributes, continuing in BackupFileCallback.
 */
package com.lanmeto.anyshare.transport.ui;

import android.view.View;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.NoDoubleClickListener;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.utils.AppPreferences;

class BackupFolderClickListener extends NoDoubleClickListener {
    final UploadFragment fragment;

    BackupFolderClickListener(UploadFragment uploadFragment, int i) {
        super(i);
        fragment = uploadFragment;
    }

    @Override
    public void onNoDoubleClick(View view) {
        String myimgid = AppPreferences.getMyimgDocid(fragment.context, AppPreferences.getUserId(fragment.context));
        // An empty id shows a toast instead of a request; the cast below assumes the fragment's
        // context is a BaseActivity.
        if (myimgid.length() > 0) {
            // When the check fails, nothing happens here and no loading is shown.
            if (NetworkCheckUtils.checkNetworkAndService(fragment.context)) {
                BaseActivity baseActivity = (BaseActivity) fragment.context;
                baseActivity.showLoading();
                fragment.primaryClient.getAttributes(myimgid, new BackupFileCallback(this, baseActivity));
            }
        } else {
            ToastHelper.showToast(fragment.context, R.string.backup_img_folder_no_exit);
        }
    }
}
