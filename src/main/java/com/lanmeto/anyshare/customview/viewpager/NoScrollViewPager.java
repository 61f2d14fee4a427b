/*
 * A ViewPager with two controls: setScrollable gates both touch interception and touch handling,
 * and setViewPagerScrollSpeed uses reflection to swap the pager's private scroller for a
 * FixedSpeedScroller.
 */
package com.lanmeto.anyshare.customview.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose swiping can be switched off and whose page change animation can be given a
 * fixed duration.
 */
public class NoScrollViewPager extends ViewPager {
    private boolean scrollable = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrollable false the pager never intercepts or consumes touches, so its children
        // still receive them, and setCurrentItem still changes pages.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    /**
     * Every page change, also setCurrentItem with smooth scrolling, then takes duration ms.
     */
    public void setViewPagerScrollSpeed(int duration) {
        try {
            // The private mScroller and sInterpolator fields are looked up by name. If either is
            // missing, the exception is logged and the default animation stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // sInterpolator is static, so it is read with a null receiver and reused to keep the
            // pager's own easing curve.
            field.set(this, new FixedSpeedScroller(getContext(), (Interpolator) interpolatorField.get(null), duration));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class FixedSpeedScroller extends Scroller {
        private final int duration;

        FixedSpeedScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
