/*
 * Handles a permission check result, with behavior that depends on the type the callback was built
 * with. For type 4, success opens the item through FileOpener. For type 2, video, audio and image
 * items open directly; other items are recorded in common history and then opened in
 * Five_FilePreviewOSSActivity. Any other type only cancels loading on success and does nothing on
 * rejection. Failures cancel loading and go to ErrorToaster.
 */
package com.lanmeto.anyshare.zfive.util;

import android.content.Context;
import android.content.Intent;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.global.ErrorToaster;
import com.lanmeto.anyshare.zfive.preview.ui.Five_FilePreviewOSSActivity;
import com.lanmeto.anyshare.zfive.recently.db.Five_CommonHistoryDBHelper;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

import java.util.ArrayList;

final class PreviewFileCallback implements FiveApiClient.PermCheckCallback {
    final BaseActivity activity;
    final int type;
    final Context context;
    final Five_ANObjectItem item;
    final ArrayList list;
    final FiveApiClient client;

    PreviewFileCallback(BaseActivity activity, int type, Context context, Five_ANObjectItem item, ArrayList list, FiveApiClient client) {
        this.activity = activity;
        this.type = type;
        this.context = context;
        this.item = item;
        this.list = list;
        this.client = client;
    }

    @Override
    public void onSuccess() {
        activity.cancelLoading();
        if (type == 4) {
            FileOpener.openItem(context, item, list, null, null);
        } else if (type == 2) {
            // 视频、音频和图片直接打开，其它类型记录历史后进入预览界面
            if (item.getDrawable() == R.drawable.icon_video
                    || item.getDrawable() == R.drawable.icon_audio
                    || item.getDrawable() == R.drawable.icon_img) {
                FileOpener.openItem(context, item, list, null, null);
            } else {
                // The history insert runs before startActivity, so the item is recorded even if
                // starting the preview screen throws.
                Five_CommonHistoryDBHelper helper = new Five_CommonHistoryDBHelper(context);
                helper.insert(item);
                Intent intent = new Intent(context, Five_FilePreviewOSSActivity.class);
                // The item travels as the "item" extra, so Five_ANObjectItem must be storable in
                // an Intent.
                intent.putExtra("item", item);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onRejected() {
        // For type 4, a rejection retries through FileOpener.openItem with 2 and leaves loading
        // on. For type 2, it cancels loading and shows
        // toast_preview_file_no_permission_do_operation with the document name.
        if (type == 4) {
            FileOpener.openItem(client, item, 2, activity, context, list);
        } else if (type == 2) {
            activity.cancelLoading();
            String toastMsg = String.format(ResourceUtil.getString(R.string.toast_preview_file_no_permission_do_operation, context), item.docname);
            ToastUtils.showToastText(context, toastMsg);
        }
    }

    @Override
    public void onFailure(ErrorInfo error) {
        activity.cancelLoading();
        // A null error maps to 1000. Unlike the open callbacks, code 403002 gets no special toast
        // here.
        int code = 1000;
        if (error != null) {
            code = error.fileType;
        }
        ErrorToaster.showError(context, code, item.docname);
        if (error != null
                && error.fileType != 404006 && error.fileType == 403002) {
        }
    }
}
