/*
 * Abstract helper that holds an Activity, an optional Five_BaseFragment and the view a subclass
 * builds. It also answers whether this app's process is in the foreground and whether the screen
 * is on. Each constructor stores its arguments and then calls createView, whose result lands in
 * mView. release does nothing here and is left for subclasses to override.
 */
package com.lanmeto.libcommon.zfive.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;
import android.view.View;

import java.util.List;

public abstract class ActivityHelper {
    /**
     * createView runs inside this constructor, before any subclass field initializers, so an
     * implementation cannot rely on its own fields yet.
     */
    public ActivityHelper(Activity aty) {
        mActivity = aty;
        mAty = mActivity;
        mView = createView();
    }

    public ActivityHelper(Activity aty, Five_BaseFragment fragment) {
        mActivity = aty;
        mFragment = fragment;
        mAty = mActivity;
        mView = createView();
    }

    public Activity mActivity;
    public Five_BaseFragment mFragment;
    public View mView;
    public Context mAty;


    public abstract View createView();

    public void release() {
    }

    //----------	公共成员函数----------
    // Returns true when this app's process is found and is in the foreground.
    public boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) mAty.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(mAty.getPackageName())) {
                // The first process whose name matches the package decides the result, so a match
                // at any lower importance returns false.
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }

        return false;
    }

    public boolean isScreenOn() {
        PowerManager pm = (PowerManager) mAty
                .getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }
}
