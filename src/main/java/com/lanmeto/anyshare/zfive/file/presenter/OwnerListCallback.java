/*
 * Carries one item and its inner template through the owner-list request. It passes the returned
 * owners, together with both, to presenter.loadInnerLinkWithOwners. The list is handed over
 * unchecked, so the presenter receives exactly what the client returned. On error it hides the
 * progress first; code 404006 then shows a not-found toast, and other codes show the server text
 * only when a connection check passes.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_InnerTemplateInfo;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_Ownerinfo;
import com.example.asacpubliclibrary.zfive.client.DocApiClient;

import java.util.ArrayList;

class OwnerListCallback implements DocApiClient.OwnerInfoCallback {
    final Five_CloudFileOperatePresenter presenter;
    final Five_ANObjectItem item;
    /**
     * Template from the previous step, kept so it reaches the final load along with the owners.
     */
    final Five_InnerTemplateInfo info;

    OwnerListCallback(Five_CloudFileOperatePresenter presenter, Five_ANObjectItem item, Five_InnerTemplateInfo info) {
        this.presenter = presenter;
        this.item = item;
        this.info = info;
    }

    @Override
    public void onOwnerInfos(ArrayList<Five_Ownerinfo> ownerinfos) {
        presenter.loadInnerLinkWithOwners(item, info, ownerinfos);
    }

    @Override
    public void onError(FileDetail error) {
        presenter.view.hideProgress();
        if (error != null) {
            if (error.fileType == 404006) {
                ToastUtils.showToastRes(presenter.context, R.string.share_file_or_folder_not_exists);
            } else if (NetworkCheckUtils.checkConnection(presenter.context)) {
                ToastUtils.showToastText(presenter.context, error.fileName);
            }
        }
    }
}
