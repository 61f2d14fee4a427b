package com.lanmeto.libcommon.zfive.util;

import android.content.Context;
import android.view.View;

import com.lanmeto.libcommon.util.BadgeView;

/**
 * The legacy UI's badge: a BadgeView.
 */
public class Five_BadgeView extends BadgeView {

    public Five_BadgeView(Context context, View target) {
        super(context, target);
    }
}
