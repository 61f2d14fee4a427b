package com.lanmeto.anyshare.zfive.setting.ui;

class RefreshCacheThread extends Thread {
    final CacheRefreshTask task;

    RefreshCacheThread(CacheRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.cacheUtil.clear();
        // Sent only after clear returns, so the refreshed size reflects the cleared cache.
        task.fragment.wifiHandler.sendEmptyMessage(1001);
        super.run();
    }
}
