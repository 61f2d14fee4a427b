package com.lanmeto.anyshare.zfive.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.lanmeto.anyshare.customview.HighlightTextView;

/**
 * The current side's highlighting text view, used by the legacy search list.
 */
public class Five_HighlightTextView extends HighlightTextView {

    public Five_HighlightTextView(Context context) {
        super(context);
    }

    public Five_HighlightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Five_HighlightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
