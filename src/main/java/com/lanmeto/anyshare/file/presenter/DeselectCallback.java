/*
 * Confirm-or-cancel reply for a download prompt: confirm calls startDownload with keepSelection,
 * and cancel clears the presenter's shared downloadList so the queue is dropped.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.util.NetworkCheckUtils;

class DeselectCallback implements NetworkCheckUtils.CancelCallback {
    final CloudFileOperatePresenter presenter;
    final boolean keepSelection;

    DeselectCallback(CloudFileOperatePresenter presenter, boolean keepSelection) {
        this.presenter = presenter;
        this.keepSelection = keepSelection;
    }

    @Override
    public void onConfirm() {
        presenter.startDownload(keepSelection);
    }

    @Override
    public void onCancel() {
        presenter.downloadList.clear();
    }
}
