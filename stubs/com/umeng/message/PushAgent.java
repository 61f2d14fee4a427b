// Stand-in for Umeng push (com.umeng.message.PushAgent): no push service is reachable here, so it
// keeps the settings and handlers it is given and registers nowhere (the callback is not called).
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    IUmengRegisterCallback registerCallback;
    UmengNotificationClickHandler notificationClickHandler;
    int displayNotificationNumber;
    int notificationPlaySound;
    int notificationPlayLights;
    int notificationPlayVibrate;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        registerCallback = callback;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    public void setNotificationPlayLights(int mode) {
        notificationPlayLights = mode;
    }

    public void setNotificationPlayVibrate(int mode) {
        notificationPlayVibrate = mode;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }
}
