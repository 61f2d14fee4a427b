// Stand-in for Tencent X5 (com.tencent.smtt.sdk.CookieSyncManager): android.webkit's CookieManager
// keeps its cookies stored by itself, so syncing asks it to flush them.
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {

    private static CookieSyncManager instance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public static synchronized CookieSyncManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CookieSyncManager::createInstance() needs to be called first");
        }
        return instance;
    }

    public void startSync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
