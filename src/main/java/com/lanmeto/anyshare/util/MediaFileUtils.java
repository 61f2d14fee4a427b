/*
 * Holds the Context passed to its constructor and nothing more.
 */
package com.lanmeto.anyshare.util;

import android.content.Context;

public class MediaFileUtils {

    private Context context;

    public MediaFileUtils(Context c) {
        this.context = c;
    }
}
