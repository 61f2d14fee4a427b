/*
 * Ends the inner link flow. Once the permission infos arrive, it starts the inner link screen with
 * everything gathered so far; otherwise it resets the view and reports the error.
 */
package com.lanmeto.anyshare.zfive.search.actions;

import android.content.Intent;
import android.os.Bundle;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.inner.ui.Five_InnerLinkActivity;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_InnerTemplateInfo;
import com.example.asacpubliclibrary.zfive.bean.inner.Five_Perminfo;
import com.example.asacpubliclibrary.zfive.client.DocApiClient;

import java.util.ArrayList;

class PermCallback implements DocApiClient.PermInfoCallback {
    final SearchPresenter presenter;
    /**
     * Raw list of the owners passed in from OwnerCallback. It goes into the bundle through
     * putParcelableArrayList, so its elements must be Parcelable for the extras to be written.
     */
    final ArrayList ownerList ;
    final Five_InnerTemplateInfo info;
    final  Five_ANObjectItem item;

    PermCallback(SearchPresenter presenter, Five_ANObjectItem item,
                 Five_InnerTemplateInfo info, ArrayList ownerList) {
        this.presenter = presenter;
        this.item = item;
        this.info = info;
        this.ownerList = ownerList;
    }

    @Override
    public void onPermInfos(ArrayList<Five_Perminfo> lists) {
        presenter.view.showErrorState();
        Intent intent = new Intent(presenter.context, Five_InnerLinkActivity.class);
        // All extras travel inside one Bundle under the key "bundle", so the receiving screen has
        // to read them from that bundle. ShareLinkCallback instead puts innerLink and chooseShare
        // directly on the intent.
        Bundle bundle = new Bundle();
        String linkName = presenter.buildInnerLinkName(item);
        bundle.putString("innerLink", linkName);
        bundle.putSerializable("chooseShare", item);
        bundle.putSerializable("innerTemplateInfo", info);
        bundle.putParcelableArrayList("ownerInfoList", ownerList);
        bundle.putParcelableArrayList("permInfoList", lists);
        intent.putExtra("bundle", bundle);
        presenter.context.startActivity(intent);
    }

    @Override
    public void onError(FileDetail error) {
        // Handled the same way as in OwnerCallback: restore the view, then show 404006 as not
        // found, or show the server text only while online.
        presenter.view.showErrorState();
        if (error != null) {
            if (error.fileType == 404006) {
                ToastUtils.showToastRes(presenter.context, R.string.share_file_or_folder_not_exists);
            } else if (NetworkCheckUtils.checkConnection(presenter.context)) {
                ToastUtils.showToastText(presenter.context, error.fileName);
            }
        }
    }
}
