/*
 * Handles taps on push notifications delivered through the Umeng message SDK. Each override runs
 * the base class behaviour first, then logs the message's custom payload under the
 * AnyShareApplication tag.
 */
package com.lanmeto.anyshare.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanmeto.anyshare.setting.ui.ShareMessageActivity;
import com.lanmeto.anyshare.util.ImageUtil;
import com.lanmeto.anyshare.zfive.setting.ui.Five_ShareMessageActivity;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * Every notification tap opens the share message screen of the interface in use. Custom actions
 * are only logged.
 */
final class PushClickHandler extends UmengNotificationClickHandler {
    @Override
    public void launchApp(Context context, UMessage uMessage) {
        super.launchApp(context, uMessage);
        Log.i("AnyShareApplication", "launchApp: " + uMessage.custom);

        // Starts from the application-wide context rather than the callback's context; the target
        // screen depends on ImageUtil.isLegacyVersion.
        Intent intent = new Intent(AnyShareApplication.mContext, ImageUtil.isLegacyVersion(AnyShareApplication.mContext)
                ? Five_ShareMessageActivity.class : ShareMessageActivity.class);
        // NEW_TASK lets an activity start from a non-activity context, and CLEAR_TASK empties the
        // existing task so the share message screen becomes its only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AnyShareApplication.mContext.startActivity(intent);


    }

    @Override
    public void dealWithCustomAction(Context context, UMessage uMessage) {
        super.dealWithCustomAction(context, uMessage);
        Log.i("AnyShareApplication", "dealWithCustomAction: " + uMessage.custom);
    }


}
