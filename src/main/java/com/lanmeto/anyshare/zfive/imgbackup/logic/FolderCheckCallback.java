/*
 * Takes the result of looking up an object and reports it to an ImageCallback. A found item goes
 * straight to onImage. An error is sorted by the code held in fileType. For the
 * no-document-library codes, a non-retryable lookup calls onEmpty, and a retryable one shows a
 * toast chosen by noOpenUserDoc and calls onDone. The other listed codes show a fixed toast and
 * call onDone. Any remaining code shows the error's fileName text when connected, then calls
 * onDone.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.SearchClient;

class FolderCheckCallback implements SearchClient.ObjectInfoCallback {

    final boolean retryable;
    final boolean noOpenUserDoc;

    final Five_BackupImgUtils utils;
    final Five_BackupImgUtils.ImageCallback callback;

    FolderCheckCallback(Five_BackupImgUtils utils, Five_BackupImgUtils.ImageCallback callback, boolean retryable, boolean noOpenUserDoc){
        this.utils = utils;
        this.callback = callback;
        this.retryable = retryable;
        this.noOpenUserDoc = noOpenUserDoc;
    }

    @Override
    public void onSuccess(Five_ANObjectItem item) {
        callback.onImage(item);
    }

    @Override
    public void onError(FileDetail error) {
        if(error != null){
            // fileType carries the server error code here; it is not compared as a file kind
            // anywhere in this class.
            if(403024 == error.fileType || 404006 == error.fileType ){
                //用户没开通文档库/默认文档库不存在
                if( retryable ){
                    if( noOpenUserDoc ){
                        ToastUtils.showToastRes(utils.context, R.string.backup_img_no_open_userdoc_close);
                    } else {
                        ToastUtils.showToastRes(utils.context, R.string.backup_img_userdoc_close);
                    }
                    callback.onDone();
                } else {
                    // This is the only path that shows no toast, and it is taken only when
                    // retryable is false.
                    callback.onEmpty();
                }
            } else if(400003 == error.fileType||501002 == error.fileType
                    ||400002 == error.fileType) {
                //该服务不支持
                ToastUtils.showToastRes(utils.context, R.string.backup_img_service_no_support);
                callback.onDone();
            }else if(403065 == error.fileType){
                ToastUtils.showToastRes(utils.context, R.string.backup_img_folder_create_fail);
                callback.onDone();
            } else {
                // Other errors are shown only while the network is connected; offline, the check
                // shows its own toast. Either way onDone is called. A null error calls nothing.
                if(NetworkCheckUtils.checkConnection(utils.context)){
                    // For unlisted codes, the error's fileName field is used as the toast text.
                    ToastUtils.showToastText(utils.context, error.fileName);
                }
                callback.onDone();
            }
        }
    }

}
