/*
 * TextView subclass that only passes each of the three standard constructors through to TextView
 * and adds no behavior of its own.
 */
package com.lanmeto.anyshare.zfive.appwidght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class Five_CustomTextView extends TextView {
    public Five_CustomTextView(Context context) {
        super(context);
    }

    public Five_CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Five_CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
