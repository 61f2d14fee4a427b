/*
 * Acts on a permission answer for previewing an item, branching on the action value it was built
 * with. Actions 4 and 2 are handled; any other value only cancels loading when allowed and does
 * nothing when denied. For action 4, a denial starts a new PreviewOpener call with action 2.
 */
package com.lanmeto.anyshare.util;

import android.content.Context;
import android.content.Intent;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.global.ErrorToast;
import com.lanmeto.anyshare.preview.ui.FilePreviewOSSActivity;
import com.lanmeto.anyshare.recently.db.CommonHistoryDBHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

import java.util.ArrayList;

final class PreviewCallback implements DocApiClient.PermissionCallback {
    final BaseActivity activity;
    final int action;
    final Context context;
    final ANObjectItem item;
    final ArrayList list;
    final DocApiClient client;

    PreviewCallback(BaseActivity activity, int action, Context context, ANObjectItem item, ArrayList list, DocApiClient client) {
        this.activity = activity;
        this.action = action;
        this.context = context;
        this.item = item;
        this.list = list;
        this.client = client;
    }

    public void onAllowed() {
        this.activity.cancelLoading();
        if (this.action == 4) {
            PreviewOpener.openItem(this.context, this.item, this.list, null, null);
        } else if (this.action != 2) {
        } else {
            // Video, audio and image items open through PreviewOpener and are not written to
            // history.
            if (this.item.getDrawable() == R.drawable.icon_video || this.item.getDrawable() == R.drawable.icon_audio || this.item.getDrawable() == R.drawable.icon_img) {
                PreviewOpener.openItem(this.context, this.item, this.list, null, null);
                return;
            }
            // Other file types are recorded in history before FilePreviewOSSActivity starts with
            // the item under the "item" extra.
            new CommonHistoryDBHelper(this.context).insertItem(this.item);
            Intent i = new Intent(this.context, FilePreviewOSSActivity.class);
            i.putExtra("item", this.item);
            this.context.startActivity(i);
        }
    }

    public void onDenied() {
        if (this.action == 4) {
            // Loading is not cancelled on this path; the call with action 2 takes over.
            PreviewOpener.openItem(this.client, this.item, 2, this.activity, this.context, this.list);
        } else if (this.action == 2) {
            this.activity.cancelLoading();
            // A denial for action 2 ends loading and shows the preview no-permission toast naming
            // the file.
            ToastHelper.showToastText(this.context, String.format(ResourceUtils.getString(R.string.toast_preview_file_no_permission_do_operation, this.context), new Object[]{this.item.docname}));
        }
    }

    public void onError(TimedInfo error) {
        this.activity.cancelLoading();
        // Every error goes to ErrorToast after loading ends, with code 1000 when error is null.
        int errorcode = 1000;
        if (error != null) {
            errorcode = error.count;
        }
        ErrorToast.showError(this.context, errorcode, this.item.docname);
        if (!(error == null || error.count == 404006 || error.count != 403002)) {
        }
    }
}
