/*
 * Turns the server's reply to creating the album folder into a directory item for the caller.
 * onSuccess parses the JSON body and stores its docid as the user's album docid. It then builds
 * the item and hands it to AlbumCreateCallback.onSuccess. A null body, a JSON error or a reply
 * without docid never reaches the callback. onError forwards only non-null errors.
 */
package com.lanmeto.anyshare.imgbackup.logic;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.ToastHelper;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

class AlbumFolderCreateCallback implements DocApiClient.CreateDirCallback {
    final BackupImgUtils utils;
    final BackupImgUtils.AlbumCreateCallback callback;

    AlbumFolderCreateCallback(BackupImgUtils utils, BackupImgUtils.AlbumCreateCallback callback) {
        this.utils = utils;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String entity) {
        if (entity != null) {
            try {
                JSONObject json = new JSONObject(entity);
                if (json.has("docid")) {
                    // The docid is saved before "modified" and "rev" are read. If either of those
                    // is missing, getLong or getString throws and the catch ends the call, but the
                    // stored docid stays and the callback is not called.
                    AppPreferences.setMyimgDocid(utils.context,
                            json.getString("docid"),
                            AppPreferences.getUserId(utils.context));
                    ANObjectItem objectItem = new ANObjectItem();
                    objectItem.docid = json.getString("docid");
                    String name = "我的相册";
                    objectItem.docname = name;
                    objectItem.display = name;
                    objectItem.modified = json.getLong("modified");
                    objectItem.mModified = objectItem.modified;
                    objectItem.otag = json.getString("rev");
                    // The item is a directory with size -1, and its parent is the user's personal
                    // document root read from preferences.
                    objectItem.size = -1L;
                    objectItem.mIsDirectory = true;
                    objectItem.mParentPath = AppPreferences.getUserdocDocid(utils.context,
                            AppPreferences.getUserId(utils.context));
                    callback.onSuccess(objectItem);
                } else {
                    ToastHelper.showToast(utils.context,
                            R.string.toast_create_newfolder_failure);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(TimedInfo error) {
        if (error != null) {
            callback.onError(error);
        }
    }
}
