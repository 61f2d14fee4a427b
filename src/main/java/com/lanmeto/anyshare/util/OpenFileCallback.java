/*
 * Takes the metadata of a file that is about to be opened and copies its size, modification time,
 * watermark type, parent id and name into the item. It saves the item when its revision changed.
 * It then asks the client for permission 4 and passes itself to OpenFileRetryCallback, which reads
 * these same fields to open the file or report the result. Errors here cancel loading and show a
 * toast.
 */
package com.lanmeto.anyshare.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.file.db.DocumentDao;
import com.lanmeto.anyshare.global.ErrorToast;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.DocumentDetail;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;
import com.lanmeto.libcommon.util.ResourceUtils;

import java.util.ArrayList;

final class OpenFileCallback implements DocApiClient.MetadataCallback {
    final ANObjectItem item;
    final Context context;
    final DocApiClient client;
    final BaseActivity activity;
    final ArrayList list;

    OpenFileCallback(ANObjectItem item, Context context, DocApiClient client, BaseActivity activity, ArrayList list) {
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
        // The parent id is everything before the last slash, e.g. "a/b/c" gives "a/b". With no
        // slash, or a slash only at index 0, the old mParentDocId stays.
        int index = this.item.docid.lastIndexOf("/");
        if (index > 0) {
            this.item.mParentDocId = this.item.docid.substring(0, index);
        }
        this.item.docname = result.name;
        this.item.display = result.name;
        // Saves only when both the stored otag and the new rev are non-empty and differ, e.g. "r1"
        // to "r2". An empty otag with rev "r2" skips the save, but otag is still set to "r2" just
        // below.
        if (!(TextUtils.isEmpty(this.item.otag) || TextUtils.isEmpty(result.rev) || this.item.otag.equals(result.rev))) {
            DocumentDao dao = new DocumentDao(this.context);
            this.item.otag = result.rev;
            dao.saveOrUpdate(this.item);
        }
        this.item.otag = result.rev;
        this.client.checkPermission(this.item.docid, 4, new OpenFileRetryCallback(this));
    }

    public void onError(TimedInfo error) {
        this.activity.cancelLoading();
        // A null error is reported with code 1000.
        int errorcode = 1000;
        if (error != null) {
            errorcode = error.count;
        }
        // Code 403002 gets the no-permission toast naming the file instead of going to ErrorToast.
        if (errorcode == 403002) {
            ToastHelper.showToastText(this.context, String.format(ResourceUtils.getString(R.string.toast_third_open_file_no_permission_do_operation, this.context), new Object[]{this.item.docname}));
            return;
        }
        ErrorToast.showError(this.context, errorcode, this.item.docname);
        if (error != null && error.count != 404006 && error.count != 403002 && error.count != 401001 && error.count != 401009 && error.count != 401010 && error.count != 401031 && error.count != 404027 && error.count != 401036 && error.count != 401011 && error.count == 401004) {
        }
    }
}
