/*
 * TextView that reads a pressed drawable and a default color resource from its attributes, and
 * hands touch handling to a DrawableTouchListener built with this view and its context.
 */
package com.lanmeto.anyshare.zfive.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanmeto.anyshare.R;

/**
 * 自定义textview 修改按下是的状态
 */

public class Five_DrawableTextView extends TextView {
    Five_DrawableTextView self = this;
    int pressedDrawableId;
    /**
     * Field initializers run right after the super constructor returns, so these capture the top
     * compound drawable and text color applied from the XML attributes. Only the three-argument
     * constructor runs them, since the others delegate to it.
     */
    Drawable topDrawable = getCompoundDrawables()[1];
    int normalTextColor = getCurrentTextColor();
    int defaultColorId;

    public Five_DrawableTextView(Context context) {
        this(context, null);
    }

    public Five_DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Five_DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.Five_DrawableTextView);
        // The pressed drawable id is -1 when the attribute is absent, and the default color falls
        // back to btn_red_color.
        pressedDrawableId = mTypedArray.getResourceId(0, -1);
        defaultColorId = mTypedArray.getResourceId(1, R.color.btn_red_color);
        mTypedArray.recycle();


        setupTouchListener(context);
    }

    private void setupTouchListener(Context context) {
        setOnTouchListener(new DrawableTouchListener(this,context));
    }

    public void setPressedDrawable(int pressedDrawableId) {
        this.pressedDrawableId = pressedDrawableId;
    }

    public void setDrawableOntop(Drawable dwt) {
        this.topDrawable = dwt;
    }
}
