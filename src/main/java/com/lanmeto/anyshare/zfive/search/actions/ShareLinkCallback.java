package com.lanmeto.anyshare.zfive.search.actions;

import android.content.Intent;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.inner.ui.Five_InnerLinkActivity;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.client.DocApiClient;

/**
 * Decides whether an internal link can go through the template path or must open the link screen
 * directly.
 */
class ShareLinkCallback implements DocApiClient.CheckCallback {
    final SearchPresenter presenter;
    final Five_ANObjectItem item;

    ShareLinkCallback(SearchPresenter presenter,
                      Five_ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onCheck(Boolean aBoolean) {
        // A null answer ends the chain without any view update.
        if (aBoolean == null) {
            return;
        }
        if (aBoolean) {
            // True continues with the template, owner and permission lookups.
            presenter.loadTemplate(item);
        }
        else {
            // Here the link screen receives only the link name and the item, as direct intent
            // extras.
            presenter.view.showErrorState();
            Intent intent = new Intent(presenter.context, Five_InnerLinkActivity.class);
            String linkName = presenter.buildInnerLinkName(item);
            intent.putExtra("innerLink", linkName);
            intent.putExtra("chooseShare", item);
            presenter.context.startActivity(intent);
        }
    }

    @Override
    public void onError(FileDetail error) {
        presenter.view.showErrorState();
        if (error != null) {
            // 404006 always gets the fixed "not exists" text. Other messages are shown only when
            // connected.
            if (error.errorCode == 404006) {
                ToastUtils.showToastRes(presenter.context,R.string.share_file_or_folder_not_exists);
            } else if (NetworkCheckUtils.checkConnection(presenter.context)) {
                ToastUtils.showToastText(presenter.context, error.errorMsg);
            }
        }
    }
}
