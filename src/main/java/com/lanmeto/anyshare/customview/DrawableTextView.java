/*
 * Adds no behaviour of its own: each of the three constructors hands its arguments unchanged to
 * Five_DrawableTextView, so all of this view's behaviour comes from that parent class.
 */
package com.lanmeto.anyshare.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.lanmeto.anyshare.zfive.customview.Five_DrawableTextView;

/**
 * 自定义textview 修改按下是的状态: the same view as the legacy side's.
 */
public class DrawableTextView extends Five_DrawableTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
