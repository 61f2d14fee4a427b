/*
 * Adds nothing to HackyViewPager; both constructors only pass their arguments on, so all paging
 * behaviour comes from the parent.
 */
package com.lanmeto.anyshare.zfive.customview.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.lanmeto.anyshare.customview.viewpager.HackyViewPager;

/**
 * The same picture pager as the current side's.
 */
public class Five_HackyViewPager extends HackyViewPager {

    public Five_HackyViewPager(Context context) {
        super(context);
    }

    public Five_HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
