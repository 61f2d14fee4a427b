/*
 * Receives quota info, stores the used and total values in preferences, then refreshes the
 * fragment's quota display. Errors are ignored, leaving the stored and shown values as they were.
 */
package com.lanmeto.anyshare.setting.ui;

import com.example.asacpubliclibrary.bean.QuotaInfo;
import com.example.asacpubliclibrary.client.QuotaClient;
import com.example.asacpubliclibrary.utils.AppPreferences;

class SettingAccountListener implements QuotaClient.QuotaCallback {
    final SettingFragment fragment;

    SettingAccountListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onQuota( QuotaInfo info) {
        // The values are stored before the display is updated.
        AppPreferences.setUsedQuota(fragment.context, info.used);
        AppPreferences.setTotalQuota(fragment.context, info.quota);
        fragment.updateQuota(info.used, info.quota);
    }

    @Override
    public void onQuotaError(Exception e, String message) {
    }
}
