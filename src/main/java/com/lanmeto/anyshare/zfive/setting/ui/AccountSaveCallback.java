/*
 * Receives quota results from QuotaClient, saves the used and total values to preferences, and
 * then pushes them to the settings fragment's display.
 */
package com.lanmeto.anyshare.zfive.setting.ui;

import com.example.asacpubliclibrary.zfive.bean.QuotaInfo;
import com.example.asacpubliclibrary.zfive.client.QuotaClient;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;

class AccountSaveCallback implements QuotaClient.QuotaCallback {
    final Five_SettingFragment fragment;

    AccountSaveCallback(Five_SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onQuota(QuotaInfo info) {
        // Both values are stored before updateQuota runs, so later PreferenceUtil reads match what
        // the fragment shows.
        PreferenceUtil.putUsedQuota(fragment.context, info.used);
        PreferenceUtil.putQuota(fragment.context, info.quota);
        fragment.updateQuota(info.used, info.quota);
    }

    @Override
    public void onQuotaError(Exception e, String errorCode) {

    }
}
