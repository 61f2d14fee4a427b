/*
 * Swaps a text view's top icon and text colour for the length of one touch. What was showing at
 * touch-down is saved in fields, so the matching release or cancel can restore it exactly.
 */
package com.lanmeto.anyshare.zfive.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * While pressed, the top drawable becomes the pressed one and the text takes the default colour.
 * Release or cancel puts back the drawable and colour shown before the press. The event is not
 * consumed, so clicks still go through.
 */
class DrawableTouchListener implements View.OnTouchListener {
    final Five_DrawableTextView view;
    final Context context;
    /**
     * Set on down and cleared on restore, so an up or cancel with no down before it leaves the
     * view untouched.
     */
    private boolean pressed;
    private Drawable shownDrawable;
    private int shownColor;

    DrawableTouchListener(Five_DrawableTextView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // Index 1 of the compound drawables array is the top drawable.
                shownDrawable = view.getCompoundDrawables()[1];
                shownColor = view.getCurrentTextColor();
                if (view.pressedDrawableId != -1) {
                    Drawable pressedDrawable = context.getResources().getDrawable(view.pressedDrawableId);
                    Drawable current = shownDrawable != null ? shownDrawable : view.topDrawable;
                    // setCompoundDrawables draws with the drawable's own bounds, so the pressed
                    // icon borrows the current icon's bounds to keep the same size. With nothing
                    // laid out yet, it falls back to its intrinsic size.
                    if (current != null && !current.getBounds().isEmpty()) {
                        pressedDrawable.setBounds(current.getBounds());
                    } else {
                        pressedDrawable.setBounds(0, 0, pressedDrawable.getIntrinsicWidth(), pressedDrawable.getIntrinsicHeight());
                    }
                    view.setCompoundDrawables(null, pressedDrawable, null, null);
                }
                view.setTextColor(context.getResources().getColor(view.defaultColorId));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    pressed = false;
                    view.setCompoundDrawables(null, shownDrawable, null, null);
                    view.setTextColor(shownColor);
                }
                break;
            default:
                break;
        }
        return false;
    }
}
