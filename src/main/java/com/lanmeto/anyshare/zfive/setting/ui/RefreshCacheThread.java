/*
 * Clears the fragment's cache on a worker thread, then asks wifiHandler to redraw the cache size
 * with message 1001.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

class RefreshCacheThread extends Thread {
    final Five_SettingFragment fragment;

    RefreshCacheThread(Five_SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Clearing comes first so the size the handler computes for 1001 reflects the emptied
        // cache.
        fragment.cacheUtil.clear();
        fragment.wifiHandler.sendEmptyMessage(1001);
        super.run();
    }
}
