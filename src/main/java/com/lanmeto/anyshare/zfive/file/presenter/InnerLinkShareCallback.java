/*
 * Opens the inner-link sharing screen once the permission entries for a shared item arrive. It
 * carries the item, its template info and its owner list from construction into one Bundle for
 * Five_InnerLinkActivity. On error it shows a toast picked from the returned error code. Both
 * paths first hide the presenter view's progress indicator.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.inner.ui.Five_InnerLinkActivity;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_InnerTemplateInfo;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_Perminfo;
import com.example.asacpubliclibrary.zfive.client.DocApiClient;

import java.util.ArrayList;

class InnerLinkShareCallback implements DocApiClient.PermInfoCallback{

    final Five_CloudFileOperatePresenter presenter;
    final Five_ANObjectItem item;
    final Five_InnerTemplateInfo info;
    final ArrayList ownerInfos;

    InnerLinkShareCallback(final Five_CloudFileOperatePresenter presenter,
                           final Five_ANObjectItem item,
                           final Five_InnerTemplateInfo info,
                           final ArrayList ownerInfos){
        this.presenter = presenter;
        this.item= item;
        this.info = info;
        this.ownerInfos = ownerInfos;
    }

    @Override
    public void onPermInfos(ArrayList<Five_Perminfo> permInfos) {
        // Progress is hidden before the activity starts, so the indicator does not remain behind
        // the new screen.
        this.presenter.view.hideProgress();
        Intent intent = new Intent(this.presenter.context, Five_InnerLinkActivity.class);
        // All values go into one nested Bundle stored under the extra key "bundle". The receiving
        // activity must read that Bundle rather than the intent's top-level extras.
        Bundle bundle = new Bundle();
        // The link text shown on the screen is the display path the presenter builds for this
        // item.
        bundle.putString("innerLink", this.presenter.buildDisplayPath(this.item));
        bundle.putSerializable("chooseShare", this.item);
        bundle.putSerializable("innerTemplateInfo", this.info);
        // The raw ownerInfos list is stored as a Parcelable list, so each of its elements has to
        // be Parcelable when the intent is delivered.
        bundle.putParcelableArrayList("ownerInfoList", this.ownerInfos);
        bundle.putParcelableArrayList("permInfoList", permInfos);
        intent.putExtra("bundle", bundle);
        this.presenter.context.startActivity(intent);
    }

    @Override
    public void onError(FileDetail result) {
        this.presenter.view.hideProgress();
        // A null result shows nothing. 404006 means the shared file or folder no longer exists.
        if (result != null) {
            if (result.fileType == 404006) {
                com.lanmeto.anyshare.zfive.util.ToastUtils.showToastRes(this.presenter.context, R.string.share_file_or_folder_not_exists);
            } else if (NetworkCheckUtils.checkConnection(this.presenter.context)) {
                // For any other code with a connection, the text carried in result.fileName is
                // shown as the toast message. Without a connection nothing is shown.
                com.lanmeto.anyshare.zfive.util.ToastUtils.showToastText(this.presenter.context, result.fileName);
            }

        }
    }
}
