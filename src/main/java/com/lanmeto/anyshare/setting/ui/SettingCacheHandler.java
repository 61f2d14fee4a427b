/*
 * Handles work messages for the settings screen. Only what 1001 is acted on, by formatting the
 * cache text with the account path and showing it; other values are ignored.
 */
package com.lanmeto.anyshare.setting.ui;

import android.os.Handler;
import android.os.Message;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.util.ResourceUtils;

class SettingCacheHandler extends Handler {
    final SettingActivity activity;

    SettingCacheHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // default is listed before case 1001, but the order of cases does not change matching, so
        // 1001 still reaches its case.
        switch (msg.what) {
            default:
                break;
            // sent once the cache has been cleared
            case 1001:
                String str = String.format(ResourceUtils.getString(R.string.system_current_cache, activity.context), activity.getAccountPath());
                activity.cacheTotalView.setText(str);
        }
    }
}
