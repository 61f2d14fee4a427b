package com.lanmeto.libcommon.zfive.util;

import com.lanmeto.libcommon.util.ScreenUtils;

/**
 * The legacy UI's name for ScreenUtils; the static helpers are inherited.
 */
public class ScreenUtil extends ScreenUtils {
}
