/*
 * Handles the permission check for a pending upload: allowed hands the stored UploadFileInfo to
 * GlobalState.startUpload, and denied shows a no-permission toast. On error, a count of 404006 or
 * 404013 shows a folder-missing toast; otherwise the timeout toast appears only when
 * NetworkCheckUtils.checkNetworkAndService returns true.
 */
package com.lanmeto.anyshare.global;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.bean.upload.UploadFileInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

    class UploadCallback implements DocApiClient.PermissionCallback{
        final UploadFileInfo uploadInfo;
        final GlobalState outer;

        UploadCallback(GlobalState object, UploadFileInfo uploadInfo){
            this.outer = object;
            this.uploadInfo = uploadInfo;
        }
        
        @Override
        public void onAllowed() {
            outer.startUpload(uploadInfo);
        }

        @Override
        public void onDenied() {
            ToastHelper.showToast(outer.context, R.string.toast_upload_fail_no_permission_do_operation);
        }

        @Override
        public void onError(TimedInfo error) {
            // A null error skips the folder check and goes to the network branch.
            if(error != null && (error.count == 404006 || error.count == 404013)){
                ToastHelper.showToast(outer.context, R.string.toast_upload_fail_folder_is_not_exist);
            }else if(NetworkCheckUtils.checkNetworkAndService(outer.context)){
                ToastHelper.showToast(outer.context, R.string.login_config_server_timeout);
            }
        }
        
    }
