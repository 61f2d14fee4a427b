/*
 * Posts message 1004 to the activity's handler on the erase callback; the handler then shows the
 * device-disabled toast and logs out.
 */
package com.lanmeto.anyshare.base;

import com.example.asacpubliclibrary.client.LoginClient;

class DeviceDisabledCallback implements LoginClient.EraseDeviceCallback {
    final BaseActivity activity;

    DeviceDisabledCallback(final BaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDeviceErased() {
        activity.handler.sendEmptyMessage(1004);
    }
}
