package com.lanmeto.anyshare.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.lanmeto.anyshare.zfive.customview.Five_ClipEditText;

/**
 * 搜索栏: the same field as the legacy side's, with the left icon and the clearing right icon.
 */
public class ClipEditText extends Five_ClipEditText {

    public ClipEditText(Context context) {
        super(context);
    }

    public ClipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
