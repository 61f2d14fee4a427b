/*
 * A metadata callback for opening a file. On success it copies the server's FileDetail into the
 * item and saves the item through Five_DocumentDao when the stored revision tag differs from the
 * server's. It then asks the client for a permission check with an OpenFileClientCallback, which
 * completes the open. On failure it stops the activity's loading state and shows a toast chosen by
 * the error code.
 */
package com.lanmeto.anyshare.zfive.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.file.db.Five_DocumentDao;
import com.lanmeto.anyshare.zfive.global.ErrorToaster;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

import java.util.ArrayList;

final class OpenFileCallback implements FiveApiClient.MetadataCallback {
    final Five_ANObjectItem item;
    final Context context;
    final FiveApiClient client;
    final BaseActivity activity;
    final ArrayList list;

    OpenFileCallback(Five_ANObjectItem item, Context context, FiveApiClient client, BaseActivity activity, ArrayList list) {
        this.item = item;
        this.context = context;
        this.client = client;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onSuccess(FileDetail detail) {
        // The item is marked as a file. waterMarkType becomes "2" when
        // detail.needDownloadWatermark is set and "0" otherwise.
        item.mModified = detail.modified;
        item.size = detail.size;
        item.mIsDirectory = false;
        if (detail.needDownloadWatermark) {
            item.waterMarkType = "2";
        } else {
            item.waterMarkType = "0";
        }

        // The parent id is the docid up to the last slash. For example, "a/b/c" gives "a/b". An
        // index of 0 or -1 (no slash, or only a leading one) leaves mParentDocId unchanged.
        int index = item.docid.lastIndexOf("/");
        if (index > 0) {
            item.mParentDocId = item.docid.substring(0, index);
        }
        item.docname = detail.name;
        item.display = detail.name;

        // The item is saved only when both tags are non-empty and differ, so an item with an empty
        // otag is not saved here. otag is set before save so the stored row carries the new
        // revision.
        if (! TextUtils.isEmpty(item.otag) && ! TextUtils.isEmpty(detail.rev) && ! item.otag.equals(detail.rev)) {
            Five_DocumentDao docDao = new Five_DocumentDao(context);
            item.otag = detail.rev;
            docDao.save(item);
        }

        // Runs in every case, so the in-memory item ends with the server revision even when
        // nothing was saved.
        item.otag = detail.rev;

        // Loading is still on at this point; OpenFileClientCallback cancels it on each of its
        // outcomes.
        client.checkPermission(item.docid, 4, new OpenFileClientCallback(this));
    }

    @Override
    public void onFailure(ErrorInfo error) {
        activity.cancelLoading();
        // A null error falls back to code 1000, which goes to ErrorToaster.
        int code = 1000;
        if (error != null) {
            code = error.fileType;
        }
        // Code 403002 gets the document name formatted into
        // toast_third_open_file_no_permission_do_operation. Every other code goes to ErrorToaster
        // with the document name.
        if (code == 403002) {
            String toastMsg = String.format(ResourceUtil.getString(R.string.toast_third_open_file_no_permission_do_operation, context),
                    item.docname);
            ToastUtils.showToastText(context, toastMsg);
        } else {
            ErrorToaster.showError(context, code, item.docname);
            if (error != null
                    && error.fileType != 404006 && error.fileType != 403002
                    && error.fileType != 401001 && error.fileType != 401009
                    && error.fileType != 401010 && error.fileType != 401031
                    && error.fileType != 404027 && error.fileType != 401036
                    && error.fileType == 401011) {
            }
        }
    }
}
