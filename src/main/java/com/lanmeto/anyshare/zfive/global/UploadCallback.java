/*
 * Handles the permission check that UploadTaskSender starts before an upload. A grant calls
 * startUpload with the stored file info, and a rejection shows a no-permission toast. A failure
 * shows either a missing-folder toast or a generic one.
 */
package com.lanmeto.anyshare.zfive.global;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.bean.upload.Five_UploadFileInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

class UploadCallback implements FiveApiClient.PermCheckCallback {
    final UploadTaskSender owner;
    final Five_UploadFileInfo uploadInfo;

    UploadCallback(UploadTaskSender uploadTaskSender, Five_UploadFileInfo uploadFileInfo) {
        this.owner = uploadTaskSender;
        this.uploadInfo = uploadFileInfo;
    }

    @Override
    public void onSuccess() {
        this.owner.startUpload(this.uploadInfo);
    }

    @Override
    public void onRejected() {
        ToastUtils.showToastRes(this.owner.context, R.string.toast_upload_fail_no_permission_do_operation);
    }

    @Override
    public void onFailure(ErrorInfo detail) {
        // ErrorInfo.fileType 404006 or 404013 gives the missing-folder text. Any other failure,
        // including a null detail, shows a toast only when checkConnection returns true.
        if ((detail != null) && ((detail.fileType == 404006) || (detail.fileType == 404013))) {
            ToastUtils.showToastRes(this.owner.context, R.string.toast_upload_fail_folder_is_not_exist);
        } else if (NetworkCheckUtils.checkConnection(this.owner.context)) {
            ToastUtils.showToastRes(this.owner.context, R.string.login_config_server_timeout);
        }
    }
}
