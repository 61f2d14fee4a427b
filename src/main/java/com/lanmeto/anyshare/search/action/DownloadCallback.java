/*
 * Receives the result of the download permission check started by DownloadInfoCallback, reading
 * the presenter and the item through that parent. When the download is allowed, the item is added
 * to the transfer queue. When it is denied or the check fails, a toast names the item. Every path
 * first checks presenter.cancelled, so a result that arrives after cancellation does nothing.
 */
package com.lanmeto.anyshare.search.action;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.util.NetworkCheckUtils;
import com.lanmeto.anyshare.util.ToastHelper;
import com.lanmeto.libcommon.util.ResourceUtils;
import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocApiClient;

class DownloadCallback implements DocApiClient.PermissionCallback{
    final DownloadInfoCallback parent;

    DownloadCallback(DownloadInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onAllowed() {
        if(parent.presenter.cancelled){
            return;
        }
        parent.presenter.addToTransport(parent.item);
    }

    @Override
    public void onDenied() {
        if(parent.presenter.cancelled){
            return;
        }
        String message = ResourceUtils.getString(R.string.dialog_download_no_permission_do_operation, parent.presenter.context);
        message = String.format(message, parent.item.docname);
        ToastHelper.showToastText(parent.presenter.context, message);
    }

    @Override
    public void onError(TimedInfo timedInfo) {
        // The error toast needs both a request that was not cancelled and a passing
        // network-and-service check. It names the item by its display name, while the denied toast
        // uses docname.
        if (!parent.presenter.cancelled && NetworkCheckUtils.checkNetworkAndService(parent.presenter.context)) {
            String message = ResourceUtils.getString(R.string.dialog_download_file_fail, parent.presenter.context);
            message = String.format(message, parent.item.display);
            ToastHelper.showToastText(parent.presenter.context, message);
        }
    }
}
