package com.lanmeto.anyshare.zfive.customview.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.lanmeto.anyshare.customview.viewpager.NoScrollViewPager;

/**
 * The same pager as the current side's: swiping can be switched off and page changes can take a
 * fixed time.
 */
public class Five_NoScrollViewPager extends NoScrollViewPager {

    public Five_NoScrollViewPager(Context context) {
        super(context);
    }

    public Five_NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
