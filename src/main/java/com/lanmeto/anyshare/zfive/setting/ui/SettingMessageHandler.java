/*
 * Applies background results to the settings fragment's views: message 1001 refreshes the cache
 * size text and 1002 sets the wifi check box; other what values are ignored.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import android.os.Handler;
import android.os.Message;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;

class SettingMessageHandler extends Handler {
    final Five_SettingFragment fragment;

    SettingMessageHandler(Five_SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001://刷新缓存
                // The size is recalculated here, on the handler's thread, when the message
                // arrives.
                String cacheSize = String.format(ResourceUtil.getString(R.string.system_current_cache, fragment.context), fragment.getCacheSizeText());
                fragment.cacheTotalView.setText(cacheSize);
                break;
            case 1002://更新WIFI
                // Senders must put a Boolean in obj; a null would fail on unboxing.
                boolean checked = (boolean) msg.obj;
                fragment.wifiCheckBox.setChecked(checked);
                break;
            default:
                break;
        }
    }
}
