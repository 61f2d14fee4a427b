/*
 * Clears the cache off the main thread, then sends what 1001 to the activity's workHandler once
 * clearing returns.
 */
package com.lanmeto.anyshare.setting.ui;

class ClearCacheThread extends Thread {
    final SettingActivity activity;

    ClearCacheThread(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.cacheUtil.clearCache();
        this.activity.workHandler.sendEmptyMessage(1001);
        super.run();
    }
}
