package com.lanmeto.libcommon.zfive.util;

import android.content.Context;

import com.lanmeto.libcommon.util.BadgeUtil;

/**
 * Shows the number of unread messages on the launcher icon.
 */
public class UnreadUtils {

    public static void setBadgeCount(Context context, int count) {
        BadgeUtil.setBadgeCount(context, count);
    }

    public static void setUnreadCount(Context context, int count) {
        BadgeUtil.setBadgeCount(context, count);
    }

    public static void updateUnreadBadge(Context context, int count) {
        BadgeUtil.setBadgeCount(context, count);
    }
}
