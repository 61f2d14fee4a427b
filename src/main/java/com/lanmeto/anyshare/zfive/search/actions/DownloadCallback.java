/*
 * This is the first step of a download. The fetched file metadata refreshes the item's modified
 * time, size, name, display name and revision, and marks the item as a file. A permission check
 * then follows, and DownloadStepCallback handles its result. On failure, nothing happens once
 * presenter.cancelled is set; otherwise a toast is chosen by error code.
 */
package com.lanmeto.anyshare.zfive.search.actions;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.example.asacpubliclibrary.zfive.bean.FileDetail;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

/**
 * 下载元数据回调
 */
class DownloadCallback implements FiveApiClient.MetadataCallback {

    final SearchPresenter presenter;
    final Five_ANObjectItem item;

    DownloadCallback(SearchPresenter presenter, Five_ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onSuccess(FileDetail netFile) {
        item.mModified = netFile.modified;
        item.size = netFile.size;
        // This is forced to false, so later steps treat the item as a file whatever it held
        // before.
        item.mIsDirectory = false;
        item.docname = netFile.name;
        item.display = netFile.name;
        // otag takes the server revision, so the transfer uses the version just fetched.
        item.otag = netFile.rev;
        // The step callback reads presenter and item through this instance rather than holding its
        // own copies.
        presenter.fileClient.checkPermission(item.docid, 4, new DownloadStepCallback(this));
    }

    @Override
    public void onFailure(ErrorInfo error) {
        // A download cancelled while the request was pending shows no toast.
        if (!presenter.cancelled) {
            if (error != null && error.fileType == 404006) {
                // 被请求的资源不存在。
                String text = String.format(ResourceUtil.getString(R.string.dialog_download_object_requested_not_exists, presenter.context), item.display);
                ToastUtils.showToastText(presenter.context, text);
            } else if (error != null && error.fileType == 403065) {
                // 下载的目标文档的密级高于当前用户的密级
                String text = String.format(ResourceUtil.getString(R.string.dialog_download_file_level_is_lower_than_doc_classified_evel, presenter.context), item.display);
                ToastUtils.showToastText(presenter.context, text);
            } else if (error != null && error.fileType == 403002) {
                // Unlike the other branches, this message uses docname rather than display.
                String text = String.format(ResourceUtil.getString(R.string.dialog_download_no_permission_do_operation, presenter.context), item.docname);
                ToastUtils.showToastText(presenter.context, text);
            } else if (NetworkCheckUtils.checkConnection(presenter.context)) {
                // A null error also lands here, and it shows the generic failure only while
                // connected.
                String text = String.format(ResourceUtil.getString(R.string.dialog_download_file_fail, presenter.context), item.display);
                ToastUtils.showToastText(presenter.context, text);
            }
        }
    }
}
