/*
 * Handles the server's reply to a request to create the album folder. On success it parses the
 * JSON body and saves the returned docid as the user's album id. It then builds a directory item
 * for the album under the user's doc path and gives it to the AlbumListener's onItem. A body
 * without docid shows a failure toast instead. A failure that carries an error object goes to
 * onItemInfo.
 */
package com.lanmeto.anyshare.zfive.imgbackup.logic;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CreateFolderResponseHandler implements FiveApiClient.CreateDirCallback {

    final Five_BackupImgUtils utils;
    final Five_BackupImgUtils.AlbumListener callback;

    CreateFolderResponseHandler(Five_BackupImgUtils utils,Five_BackupImgUtils.AlbumListener callback){
        this.utils = utils;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // A null response or a body that fails to parse ends here without any callback, so the
        // listener hears nothing.
        if(response!=null){
            try {
                JSONObject object = new JSONObject(response);
                if(object.has("docid"))
                {
                    PreferenceUtil.saveAlbumDocId(utils.context, object.getString("docid"), PreferenceUtil.getUserId(utils.context));
                    Five_ANObjectItem item = new Five_ANObjectItem();
                    item.docid = object.getString("docid");
                    item.docname = "我的相册";
                    item.display = "我的相册";
                    // If modified or rev is missing, the exception is thrown after the album id
                    // was already saved, so the id stays stored but onItem is never called.
                    item.modified = object.getLong("modified");
                    item.mModified = item.modified;
                    item.otag = object.getString("rev");
                    item.size = -1l;
                    item.mIsDirectory = true;
                    item.mParentPath = PreferenceUtil.getUserDocPath(utils.context, PreferenceUtil.getUserId(utils.context));

                    callback.onItem(item);
                }
                else
                {
                    ToastUtils.showToastRes(utils.context, R.string.toast_create_newfolder_failure);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(ErrorInfo error) {
        if(error != null){
            callback.onItemInfo(error);
        }
    }
}
