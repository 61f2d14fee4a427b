/*
 * Finishes the share-link step for one item. On success it hides the progress and opens
 * Five_ShareActivity with the item, the external link config chosen earlier and the returned link
 * info. On failure it hides the progress and maps the error code to a toast; for 403002 the file
 * or folder wording is picked by the item's size. A null error shows the timeout text, the same as
 * code -10000.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import android.content.Intent;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.share.ui.Five_ShareActivity;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.base.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.share.Five_ExternalLinkInfo;
import com.example.asacpubliclibrary.zfive.bean.share.Five_LinkInfo;
import com.example.asacpubliclibrary.zfive.client.FileShareClient;

class ShareLinkCallback implements FileShareClient.LinkCallback {
    final Five_CloudFileOperatePresenter presenter;
    final Five_ANObjectItem item;
    /**
     * Config from the earlier step, forwarded unchanged to the share screen.
     */
    final Five_ExternalLinkInfo externalLinkInfo;

    ShareLinkCallback(Five_CloudFileOperatePresenter presenter, Five_ANObjectItem item, Five_ExternalLinkInfo externalLinkInfo) {
        this.presenter = presenter;
        this.item = item;
        this.externalLinkInfo = externalLinkInfo;
    }

    @Override
    public void onSuccess(Five_LinkInfo linkInfo) {
        presenter.view.hideProgress();

        // 跳转到分享页面
        Intent intent = new Intent(presenter.context, Five_ShareActivity.class);
        // Extras use the keys file, externalLinkInfo and linkInfo; each object must be
        // Serializable or Parcelable to go into the Intent.
        intent.putExtra("file", item);
        intent.putExtra("externalLinkInfo", externalLinkInfo);
        intent.putExtra("linkInfo", linkInfo);
        presenter.context.startActivity(intent);
    }

    @Override
    public void onError(FileDetail error) {
        // Progress is hidden before the code is examined, so every branch runs with it already
        // gone.
        presenter.view.hideProgress();
        // Each branch repeats the null test, so a null error skips all of them and lands in the
        // final else.
        if (error != null && error.fileType == 403002) {
            //没有权限
            String permissionErrorMsg = ResourceUtil.getString(R.string.share_no_file_owner_permission, presenter.context);
            // A size of -1 selects the folder wording.
            if (item.size == -1L)
                permissionErrorMsg = ResourceUtil.getString(R.string.share_no_folder_owner_permission, presenter.context);
            ToastUtils.showToastText(presenter.context, permissionErrorMsg);
        } else if (error != null && error.fileType == 403063) {
            ToastUtils.showToastRes(presenter.context, R.string.share_no_share_permission);
        } else if (error != null && error.fileType == 404006) {
            ToastUtils.showToastRes(presenter.context, R.string.share_file_or_folder_not_exists);
        } else if (error != null && error.fileType == 403171) {
            // Unlike in the rename and create callbacks, the frozen and auth codes here show their
            // text alone, without an operation lead-in.
            ToastUtils.showToastRes(presenter.context, R.string.the_user_has_been_frozen);
        } else if (error != null && error.fileType == 403172) {
            ToastUtils.showToastRes(presenter.context, R.string.the_folder_create_has_been_frozen);
        } else if (error != null && error.fileType == 403179) {
            ToastUtils.showToastRes(presenter.context, R.string.asc_user_not_auth_share);
        } else if (error != null && error.fileType == 403180) {
            ToastUtils.showToastRes(presenter.context, R.string.asc_doc_author_not_auth_share);
        } else if (error != null && error.fileType == -10000) {
            ToastUtils.showToastRes(presenter.context, R.string.login_config_server_timeout);
        } else if (error != null) {
            presenter.view.hideProgress();
            ToastUtils.showToastText(presenter.context, error.fileName);
        } else {
            presenter.view.hideProgress();
            ToastUtils.showToastRes(presenter.context, R.string.login_config_server_timeout);
        }
    }
}
