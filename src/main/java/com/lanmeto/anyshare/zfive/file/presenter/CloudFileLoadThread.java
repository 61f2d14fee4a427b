/*
 * Runs on a background thread. It clears the cached entries under docId, saves the fresh list,
 * then sends the list as message 9999, which FileListHandler handles. Deleting before saving keeps
 * children that are gone on the server from staying in the cache.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import java.util.ArrayList;

class CloudFileLoadThread extends Thread {
    final Five_CloudFileOperatePresenter presenter;
    final String docId;
    final ArrayList items;

    CloudFileLoadThread(Five_CloudFileOperatePresenter presenter, String docId, ArrayList items) {
        this.presenter = presenter;
        this.docId = docId;
        this.items = items;
    }

    @Override
    public void run() {
        presenter.documentDao.deleteByParentPath(docId);
        presenter.documentDao.saveAll(items);
        presenter.sendHandlerMessage(9999, docId, items);
    }
}
