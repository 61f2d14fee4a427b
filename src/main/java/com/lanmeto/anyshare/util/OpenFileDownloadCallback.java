/*
 * Applies a file's fetched metadata to the item the same way as OpenFileCallback and saves it
 * through DocumentDao when the revision changed. It then hands the item to PreviewOpener.openItem
 * together with the client, activity and list. Errors cancel loading and go to ErrorToast.
 */
package com.lanmeto.anyshare.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.file.db.DocumentDao;
import com.lanmeto.anyshare.global.ErrorToast;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.DocumentDetail;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

import java.util.ArrayList;

/**
 * Like OpenFileCallback, but docname and display are left unchanged and it hands over to
 * PreviewOpener with action 4 instead of checking permission here.
 */
final class OpenFileDownloadCallback implements DocApiClient.MetadataCallback {
    final ANObjectItem item;
    final Context context;
    final DocApiClient client;
    final BaseActivity activity;
    final ArrayList list;

    OpenFileDownloadCallback(ANObjectItem item, Context context, DocApiClient client, BaseActivity activity, ArrayList list) {
        this.item = item;
        this.context = context;
        this.client = client;
        this.activity = activity;
        this.list = list;
    }

    public void onSuccess(DocumentDetail result) {
        this.item.mModified = result.modified;
        this.item.size = result.size;
        this.item.mIsDirectory = false;
        if (result.needDownloadWatermark) {
            this.item.waterMarkType = "2";
        } else {
            this.item.waterMarkType = "0";
        }
        // The parent id is the docid up to its last slash; an index of 0 or -1 leaves mParentDocId
        // as it was.
        int index = this.item.docid.lastIndexOf("/");
        if (index > 0) {
            this.item.mParentDocId = this.item.docid.substring(0, index);
        }
        // The save happens only when the old otag and the new rev are both non-empty and differ.
        // otag then takes rev in every case, even when rev is empty.
        if (!(TextUtils.isEmpty(this.item.otag) || TextUtils.isEmpty(result.rev) || this.item.otag.equals(result.rev))) {
            DocumentDao dao = new DocumentDao(this.context);
            this.item.otag = result.rev;
            dao.saveOrUpdate(this.item);
        }
        this.item.otag = result.rev;
        // Unlike onError, this path does not call cancelLoading.
        PreviewOpener.openItem(this.client, this.item, 4, this.activity, this.context, this.list);
    }

    public void onError(TimedInfo error) {
        this.activity.cancelLoading();
        int errorcode = 1000;
        if (error != null) {
            errorcode = error.count;
        }
        // Every code, 403002 included, goes to ErrorToast, because there is no separate
        // no-permission toast here; a null error reports 1000.
        ErrorToast.showError(this.context, errorcode, this.item.docname);
        if (error != null && error.count != 404006 && error.count != 403002 && error.count != 401001 && error.count != 401009 && error.count != 401010 && error.count != 401031 && error.count != 404027 && error.count != 401036 && error.count != 401033 && error.count != 401011 && error.count == 401004) {
        }
    }
}
