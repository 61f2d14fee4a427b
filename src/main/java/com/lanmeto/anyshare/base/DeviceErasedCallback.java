/*
 * Posts message 1003 to the activity's handler on the erase callback; the handler then shows the
 * device-erased toast and logs out.
 */
package com.lanmeto.anyshare.base;

import com.example.asacpubliclibrary.client.LoginClient;

class DeviceErasedCallback implements LoginClient.EraseDeviceCallback {
    final BaseActivity activity;

    DeviceErasedCallback(final BaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDeviceErased() {
        activity.handler.sendEmptyMessage(1003);
    }
}
