/*
 * Saves one item through the presenter's documentDao on a separate thread, so the write happens
 * off whichever thread calls start().
 */
package com.lanmeto.anyshare.zfive.file.presenter;

import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;

class CloudFileItemCacheThread extends Thread {
    final Five_CloudFileOperatePresenter presenter;
    final Five_ANObjectItem item;

    CloudFileItemCacheThread(Five_CloudFileOperatePresenter presenter, Five_ANObjectItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void run() {
        presenter.documentDao.save(item);
    }
}
