/*
 * A metadata callback for the share flow. It fills the item from FileDetail the same way
 * OpenFileCallback does, except that docname and display are left unchanged. It saves the item
 * through Five_DocumentDao when the revision changed, then calls FileOpener.openItem with 4 on the
 * client. On failure it cancels loading and always goes to ErrorToaster, with a null error mapped
 * to 1000.
 */
package com.lanmeto.anyshare.zfive.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.file.db.Five_DocumentDao;
import com.lanmeto.anyshare.zfive.global.ErrorToaster;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

import java.util.ArrayList;

final class ShareFileCallback implements FiveApiClient.MetadataCallback {
    final Five_ANObjectItem item;
    final Context context;
    final FiveApiClient client;
    final BaseActivity activity;
    final ArrayList list;

    ShareFileCallback(Five_ANObjectItem item, Context context, FiveApiClient client, BaseActivity activity, ArrayList list) {
        this.item = item;
        this.context = context;
        this.client = client;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onSuccess(FileDetail detail) {
        item.mModified = detail.modified;
        item.size = detail.size;
        item.mIsDirectory = false;
        if (detail.needDownloadWatermark) {
            item.waterMarkType = "2";
        } else {
            item.waterMarkType = "0";
        }

        // For example, "a/b/c" yields parent "a/b". A docid with no slash, or with a slash only at
        // index 0, leaves mParentDocId unchanged.
        int index = item.docid.lastIndexOf("/");
        if (index > 0) {
            item.mParentDocId = item.docid.substring(0, index);
        }
        // otag is updated before save so the saved row holds the new revision. An empty tag on
        // either side skips the save.
        if (!TextUtils.isEmpty(item.otag) && !TextUtils.isEmpty(detail.rev) && !item.otag.equals(detail.rev)) {
            Five_DocumentDao docDao = new Five_DocumentDao(context);
            item.otag = detail.rev;

            docDao.save(item);
        }

        // Keeps the in-memory revision equal to the server's even when no save happened.
        item.otag = detail.rev;

        // The success path does not call cancelLoading itself.
        FileOpener.openItem(client, item, 4, activity, context, list);
    }

    @Override
    public void onFailure(ErrorInfo error) {
        activity.cancelLoading();
        int code = 1000;
        if (error != null) {
            code = error.fileType;
        }

        ErrorToaster.showError(context, code, item.docname);
        if (error != null
                && error.fileType != 404006 && error.fileType != 403002
                && error.fileType != 401001 && error.fileType != 401009
                && error.fileType != 401010 && error.fileType != 401031
                && error.fileType != 404027 && error.fileType != 401036
                && error.fileType != 401033 && error.fileType == 401011) {
        }
    }
}
