package com.lanmeto.anyshare.zfive.customview;

import android.content.Context;

import com.lanmeto.anyshare.customview.GlideCacheUtil;

/**
 * Called where the settings screen clears the cache and logs out: it drops the cached images.
 */
public class PopupManager {
    private static final PopupManager instance = new PopupManager();

    public static PopupManager getInstance() {
        return instance;
    }

    public void dismiss(Context context) {
        GlideCacheUtil.getInstance().clearImageAllCache(context);
    }
}
