/*
 * Background thread that replaces a folder's cached children: it deletes the rows under
 * folderPath, batch-inserts the new items, then passes the same items to sendPageMessage with code
 * 9999.
 */
package com.lanmeto.anyshare.file.presenter;

import java.util.ArrayList;

class CacheRefreshThread extends Thread {
    final CloudFileOperatePresenter presenter;
    final String folderPath;
    final ArrayList items;

    CacheRefreshThread(CloudFileOperatePresenter presenter, String folderPath, ArrayList items) {
        this.presenter = presenter;
        this.folderPath = folderPath;
        this.items = items;
    }

    @Override
    public void run() {
        // 先清除文件对应子节点信息
        presenter.documentDao.deleteByParentPath(folderPath);
        // The delete must run first, so children that are no longer listed do not stay beside the
        // new rows.
        presenter.documentDao.batchInsert(items);
        presenter.sendPageMessage(9999, folderPath, items);
    }
}
