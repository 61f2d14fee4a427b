/*
 * Reruns every ThirdPagesTest case with server version 5.0.0 against the Five_ screens: the web
 * page, the WeChat entry, and the share messages screen that a push tap must open. The push test
 * stores this version before the tap, so the tap is expected to open the Five_ screen.
 */
package com.lanmeto.anyshare.start;

import android.app.Activity;

import com.lanmeto.anyshare.zfive.setting.ui.Five_ShareMessageActivity;
import com.lanmeto.anyshare.zfive.third.Five_ChaojibiaogeActivity;
import com.lanmeto.anyshare.zfive.wxapi.Five_WXEntryActivity;

/**
 * ThirdPagesTest against a 5.x server: the legacy screens.
 */
public class LegacyThirdPagesTest extends ThirdPagesTest {

    @Override
    protected String serverVersion() {
        return "5.0.0";
    }

    @Override
    protected Class<? extends Activity> thirdPage() {
        return Five_ChaojibiaogeActivity.class;
    }

    @Override
    protected Class<? extends Activity> weChatEntry() {
        return Five_WXEntryActivity.class;
    }

    @Override
    protected Class<? extends Activity> shareMessages() {
        return Five_ShareMessageActivity.class;
    }
}
