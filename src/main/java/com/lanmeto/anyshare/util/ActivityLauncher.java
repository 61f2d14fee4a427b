package com.lanmeto.anyshare.util;

import android.content.Context;
import android.content.Intent;

/**
 * Starts an activity as the root of a fresh task, closing every screen of the old one: used to
 * start the app again, e.g. after the language changed.
 */
public class ActivityLauncher {

    public static void start(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
