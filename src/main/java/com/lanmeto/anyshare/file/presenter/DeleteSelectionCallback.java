/*
 * Reply to a confirmation prompt: confirming starts the presenter's download pass with
 * keepSelection, and cancelling empties downloadList so none of the queued items is fetched.
 */
package com.lanmeto.anyshare.file.presenter;

import com.lanmeto.anyshare.util.NetworkCheckUtils;

class DeleteSelectionCallback implements NetworkCheckUtils.CancelCallback {
    final CloudFileOperatePresenter presenter;
    final boolean keepSelection;

    DeleteSelectionCallback(CloudFileOperatePresenter presenter, boolean keepSelection) {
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
