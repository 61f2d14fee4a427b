package com.lanmeto.libcommon.zfive.util;

import com.lanmeto.libcommon.util.SystemUtil;

/**
 * The legacy UI's name for SystemUtil; the static helpers are inherited.
 */
public class Five_SystemUtil extends SystemUtil {
}
