package com.lanmeto.anyshare.share.presenter;

import android.content.Context;

import com.lanmeto.anyshare.share.bean.LinkSetInfo;
import com.lanmeto.libcommon.util.DateUtils;

import java.util.Date;

/**
 * Text of a link's validity for the settings row: its end day, as the settings screen shows it.
 */
class ValidTimeTransform {

    static String endDateText(Context context, LinkSetInfo linkSetInfo) {
        return DateUtils.formatDate(new Date(linkSetInfo.getEndtime()));
    }
}
