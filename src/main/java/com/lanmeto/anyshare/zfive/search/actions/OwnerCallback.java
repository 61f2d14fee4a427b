/*
 * Receives the owner list of an item during inner link creation. It hands that list, together with
 * the template chosen in the earlier step, to SearchPresenter.openInnerLink, which fetches the
 * permissions next.
 */
package com.lanmeto.anyshare.zfive.search.actions;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_InnerTemplateInfo;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_Ownerinfo;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.client.DocApiClient;

import java.util.ArrayList;

class OwnerCallback implements DocApiClient.OwnerInfoCallback {
    final SearchPresenter presenter;
    final Five_InnerTemplateInfo info;
    final Five_ANObjectItem item;

    OwnerCallback(SearchPresenter presenter,
                  Five_InnerTemplateInfo info,
                  Five_ANObjectItem item) {
        this.presenter = presenter;
        this.info = info;
        this.item = item;
    }

    @Override
    public void onOwnerInfos(ArrayList<Five_Ownerinfo> lists) {
        presenter.openInnerLink(info, lists, item);
    }

    @Override
    public void onError(FileDetail error) {
        // The view's error state is restored before any message, so the screen is reset even when
        // no toast follows.
        presenter.view.showErrorState();
        if (error != null) {
            // 404006 gets a fixed not-found message. Any other error shows the server text only
            // while a connection exists, and a null error shows no toast at all.
            if (error.fileType == 404006) {
                ToastUtils.showToastRes(presenter.context, R.string.share_file_or_folder_not_exists);
            } else if (NetworkCheckUtils.checkConnection(presenter.context)) {
                ToastUtils.showToastText(presenter.context, error.fileName);
            }
        }
    }
}
