/*
 * Stores the Context passed to its constructor and nothing else.
 */
package com.lanmeto.anyshare.zfive.util;

import android.content.Context;

public class Five_MediaFileUtils {

    private Context context;

    public Five_MediaFileUtils(Context context){
        this.context = context;
    }
}
