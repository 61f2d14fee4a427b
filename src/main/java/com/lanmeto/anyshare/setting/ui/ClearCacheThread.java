package com.lanmeto.anyshare.setting.ui;

/**
 * Clears first, then sends 1001, so the label refreshes only after clearing ends.
 */
class ClearCacheThread extends Thread {
    final  SettingActivity$5 task;

    ClearCacheThread( SettingActivity$5 task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.activity.cacheUtil.clearCache();
        this.task.activity.workHandler.sendEmptyMessage(1001);
        super.run();
    }
}
