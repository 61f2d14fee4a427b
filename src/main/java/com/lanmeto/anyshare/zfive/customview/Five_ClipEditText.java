/*
 * EditText with a left and a right compound drawable sized from the view's own measured height,
 * where the right one acts as a clear control. Each constructor runs initDrawables, which measures
 * the view before layout, sizes both drawables, shows only the left one, and attaches focus and
 * text listeners built around this view. onTouchEvent clears the text when a touch ends over the
 * right drawable's strip.
 */
package com.lanmeto.anyshare.zfive.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanmeto.anyshare.R;

/**
 * 搜索栏
 */

public class Five_ClipEditText extends EditText {

    private Drawable leftDrawable, rightDrawable;
    private int viewHeight;
    /**
     * Fractions of the drawable's base height. The attribute constructors read them as whole
     * percentages, so 65 becomes 0.65.
     */
    private float leftDrawableScale = 0.65f;
    private float rightDrawableScale = 0.5f;
    public OnHasFocusListener focusChangeListener;

    public Five_ClipEditText(Context context) {
        super(context);
        initDrawables();
    }

    public Five_ClipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Five_ClipEditText);
        // Attribute indices 0 and 1 hold the left and right percentages, defaulting to 65 and 50.
        // The float cast comes before dividing by 100, so 65 does not truncate to 0.
        leftDrawableScale = (float)a.getInteger(
                0, 65)
                / 100;
        rightDrawableScale = (float)a.getInteger(
                1, 50)
                / 100;
        initDrawables();
        a.recycle();
    }

    public Five_ClipEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Five_ClipEditText);
        leftDrawableScale = (float)a.getInteger(
                0, 65)
                / 100;
        rightDrawableScale = (float)a.getInteger(
                1, 50)
                / 100;
        initDrawables();
        a.recycle();
    }

    public void setOnHasFocusListener(OnHasFocusListener listener) {
        this.focusChangeListener = listener;
    }

    /**
     * 初始化图片
     */
    private void initDrawables() {
        //获取View的高度
        measureView(this);
        // Uses the measured rather than the laid-out height, since the constructor runs before any
        // layout pass.
        viewHeight = getMeasuredHeight();
        leftDrawable = getCompoundDrawables()[0];// 左边的图标
        if (leftDrawable != null) {
            // Bounds are square: measured height 100 with total top padding 20 gives 80 times
            // 0.65, or 52 pixels a side.
            leftDrawable.setBounds(0, 0,
                    (int) ((viewHeight - getTotalPaddingTop()) * leftDrawableScale),
                    (int) ((viewHeight - getTotalPaddingTop()) * leftDrawableScale));
        }
        rightDrawable = getCompoundDrawables()[2];// 右边的图标
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0,
                    (int) ((viewHeight - getTotalPaddingTop()) * rightDrawableScale),
                    (int) ((viewHeight - getTotalPaddingTop()) * rightDrawableScale));
        }
        // Starts with only the left icon; the right one stays hidden until set visible again.
        setLeftDrawableVisiable(true);
        setRightDrawableVisiable(false);
        setOnFocusChangeListener(new ClipEditFocusListener(this));
        addTextChangedListener(new ClipEditTextWatcher(this));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit zone is the strip between the inner edge of the right compound padding
                // and the plain right padding, where the right drawable sits.
                if (event.getX() > getWidth() - getTotalPaddingRight()
                        && event.getX() < getWidth() - getPaddingRight()) {
                    setText("");
                }
            }
            // Every touch end, whether it cleared the text or not, makes the view focusable and
            // requests focus; the event still reaches EditText.
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }
        return super.onTouchEvent(event);
    }

    public interface OnHasFocusListener {
        void onFocusChanged(View view, boolean isFocused);
    }

    public void setLeftDrawableVisiable(boolean isVisiable) {
        // Swaps only the left slot and keeps the other three as currently set; the right-side
        // setter mirrors this.
        setCompoundDrawables(isVisiable ? leftDrawable : null, getCompoundDrawables()[1],
                getCompoundDrawables()[2], getCompoundDrawables()[3]);
    }

    public void setRightDrawableVisiable(boolean isVisiable) {
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                isVisiable ? rightDrawable : null, getCompoundDrawables()[3]);
    }

    /**
     * 测量View，以便获取其高度
     *
     * @param view
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        // With no layout params yet, the view is measured as match-parent width and wrap-content
        // height.
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height = p.height;
        int childHeightSpec;
        // A positive fixed height is measured exactly; otherwise an unspecified spec lets the view
        // report its natural height.
        if (height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, childHeightSpec);
    }
}
