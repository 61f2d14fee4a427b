package com.lanmeto.libcommon.zfive.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Thin wrappers over Resources. The getColor and getDrawable overloads used here apply no theme.
 */
public class ResourceUtil {
	public static String getString3(int resId, Context mContext) {
		String strStr = mContext.getResources().getString(resId);
		return strStr;
	}
	
	public static String getString(int resId, Context mContext) {
		return getString3(resId, mContext);
	}

	public static int getColor(int resId, Context mContext) {
		return getColor3(resId, mContext);
	}

	public static int getColor3(int resId, Context mContext) {
		int color = mContext.getResources().getColor(resId);
		return color;
	}
	
	public static Drawable getDrawable3(int resId, Context mContext) {
		Drawable drawable = mContext.getResources().getDrawable(resId);
		return drawable;
	}

	/**
	 * The value is already scaled to pixels for the display metrics.
	 */
	public static float getDimension3(int resId, Context mContext) {
		return mContext.getResources().getDimension(resId);
	}

	
}
