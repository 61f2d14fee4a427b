/*
 * This is the second step of a download. It handles the permission check started by
 * DownloadCallback and reaches presenter and item through that parent. An allowed check adds the
 * item to the transport queue. A rejection shows a no-permission toast. Each outcome is skipped
 * once presenter.cancelled is set.
 */
package com.lanmeto.anyshare.zfive.search.actions;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.util.NetworkCheckUtils;
import com.lanmeto.anyshare.zfive.util.ToastUtils;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;
import com.example.asacpubliclibrary.zfive.bean.base.ErrorInfo;
import com.example.asacpubliclibrary.zfive.client.FiveApiClient;

/**
 * 下载权限检查步骤回调
 */
class DownloadStepCallback implements FiveApiClient.PermCheckCallback {

    final DownloadCallback parent;

    DownloadStepCallback(DownloadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        if (!parent.presenter.cancelled) {
            // The item already carries the metadata that DownloadCallback.onSuccess copied in.
            parent.presenter.addToTransport(parent.item);
        }
    }

    @Override
    public void onRejected() {
        if (!parent.presenter.cancelled) {
            String text = String.format(ResourceUtil.getString(R.string.dialog_download_no_permission_do_operation, parent.presenter.context), parent.item.docname);
            ToastUtils.showToastText(parent.presenter.context, text);
        }
    }

    /**
     * A failed check queues nothing and shows the download failure.
     */
    @Override
    public void onFailure(ErrorInfo error) {
        // The failure toast needs both a download that is not cancelled and a live connection.
        if (!parent.presenter.cancelled && NetworkCheckUtils.checkConnection(parent.presenter.context)) {
            String text = String.format(ResourceUtil.getString(R.string.dialog_download_file_fail, parent.presenter.context), parent.item.display);
            ToastUtils.showToastText(parent.presenter.context, text);
        }
    }
}
