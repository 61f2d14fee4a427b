/*
 * Acts on an ownership check for one item. When the check reports the user as owner, the presenter
 * loads the inner link template. Otherwise it hides the progress and opens Five_InnerLinkActivity
 * with the item and its display path. A failed check hides the progress and shows a not-found text
 * for 404006, or the server text when connected.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import android.content.Intent;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.inner.ui.Five_InnerLinkActivity;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.DocApiClient;

class InnerLinkCallback implements DocApiClient.CheckCallback {
    final Five_CloudFileOperatePresenter presenter;
    final Five_ANObjectItem item;

    InnerLinkCallback(Five_CloudFileOperatePresenter presenter, Five_ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onCheck(Boolean isOwner) {
        // A null result does nothing, not even hiding the progress.
        if (isOwner != null) {
            if (isOwner) {
                presenter.loadInnerTemplate(item);
            } else {
                presenter.view.hideProgress();
                Intent intent = new Intent(presenter.context, Five_InnerLinkActivity.class);
                // Extras are keyed innerLink and chooseShare; the item is put as a whole object,
                // so its type must be Serializable or Parcelable to go into an Intent.
                intent.putExtra("innerLink", presenter.buildDisplayPath(item));
                intent.putExtra("chooseShare", item);
                presenter.context.startActivity(intent);
            }
        }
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
