/*
 * Static shortcuts that fetch a string, color, drawable or dimension by resource id from the given
 * Context's Resources; getDimension returns the value already converted to pixels.
 */
package com.lanmeto.libcommon.zfive.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceUtil {
	public static String getString(int resId, Context mContext) {
		return mContext.getResources().getString(resId);
	}
	
	public static int getColor(int resId, Context mContext) {
		return mContext.getResources().getColor(resId);
	}
	
	public static Drawable getDrawable(int resId, Context mContext) {
		return mContext.getResources().getDrawable(resId);
	}

	public static float getDimension(int resId, Context mContext) {
		return mContext.getResources().getDimension(resId);
	}

	
}
