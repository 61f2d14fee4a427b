/*
 * Reruns every RouteTest case with server version 5.0.0, so each route must end at the Five_ main
 * activity or the Five_ gesture check. The login screen expected for unmatched links is shared
 * unchanged.
 */
package com.lanmeto.anyshare.start;

import android.app.Activity;

import com.lanmeto.anyshare.zfive.setting.ui.gesturelock.Five_GestureVerifyActivity;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;

/**
 * RouteTest against a 5.x server: the start reaches the legacy screens.
 */
public class LegacyRouteTest extends RouteTest {

    @Override
    protected String serverVersion() {
        return "5.0.0";
    }

    @Override
    protected Class<? extends Activity> mainScreen() {
        return Five_MainActivity.class;
    }

    @Override
    protected Class<? extends Activity> gestureCheck() {
        return Five_GestureVerifyActivity.class;
    }
}
