/*
 * Background thread that writes one file item into the presenter's document cache with
 * documentDao.saveOrUpdate, keeping the database write off the thread that starts it.
 */
package com.lanmeto.anyshare.file.presenter;

import com.example.asacpubliclibrary.bean.ANObjectItem;

class CacheItemThread extends Thread {
    final CloudFileOperatePresenter presenter;
    final ANObjectItem item;

    CacheItemThread(CloudFileOperatePresenter presenter, ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void run() {
        // 将文件item插入数据库缓存
        presenter.documentDao.saveOrUpdate(item);
    }
}
