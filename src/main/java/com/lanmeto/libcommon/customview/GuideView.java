/*
 * Builder writes straight into the fields of one GuideView, and show() reads them. show() adds the
 * overlay to the activity's decor view and places the children from the target's current window
 * position. onDraw works out the target bounds again on every frame, so the hole follows the
 * target, but the child views keep the place they got at the last show(). hide() detaches the
 * overlay and, with showOnce, records a per-target flag that later show() calls check.
 */
package com.lanmeto.libcommon.customview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A first-use guide laid over the whole activity: the screen is dimmed with the bgColor except a
 * round hole over the target view, a picture (the custom guide view) is placed next to the target
 * in the given direction, moved by the offset, and an optional extra view covers the target. A
 * click anywhere goes to the OnClickCallback, or hides the guide when there is none.
 */
public class GuideView extends RelativeLayout {

    /**
     * TOP and BOTTOM align the picture's left edge with the target's left edge; the LEFT_ variants
     * put the picture's right edge on the target's left edge.
     */
    public enum Direction {
        TOP, BOTTOM, LEFT_TOP, LEFT_BOTTOM
    }

    /**
     * onDraw cuts a hole only for CIRCULAR.
     */
    public enum MyShape {
        CIRCULAR
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    /**
     * Preferences file holding one boolean per target id, written by hide() when showOnce is set.
     */
    private static final String PREFS = "guide_view";

    private View targetView;
    private View customGuideView;
    private View customTargetView;
    private int offsetX;
    private int offsetY;
    private Direction direction = Direction.BOTTOM;
    private MyShape shape = MyShape.CIRCULAR;
    /**
     * Zero or less makes the hole radius half of the target's larger side.
     */
    private int radius;
    private boolean showOnce;
    /**
     * Translucent black: alpha 0xcc is 204 of 255.
     */
    private int bgColor = 0xcc000000;
    private OnClickCallback onClickCallback;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused buffers for window coordinates, so onDraw allocates no arrays for them.
     */
    private final int[] targetLocation = new int[2];
    private final int[] ownLocation = new int[2];

    public GuideView(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default; without this call the dim layer is never painted.
        setWillNotDraw(false);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallback != null) {
                    onClickCallback.onClickedGuideView();
                } else {
                    hide();
                }
            }
        });
    }

    private String shownKey() {
        // Targets with the same id share one flag; a null target uses id 0.
        return "shown_" + (targetView == null ? 0 : targetView.getId());
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, 0);
    }

    public void show() {
        // The activity is needed to reach its window's decor view.
        if (targetView == null || !(getContext() instanceof Activity)) {
            return;
        }
        if (showOnce && prefs().getBoolean(shownKey(), false)) {
            return;
        }
        // Repeated show() calls add the overlay only once; adding a view that already has a parent
        // throws.
        if (getParent() == null) {
            ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            decor.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        placeChildren();
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (showOnce) {
            // Marked as shown only on hide(), so a guide left on screen shows again next time.
            prefs().edit().putBoolean(shownKey(), true).commit();
        }
    }

    /** Target bounds relative to this view: left, top, right, bottom. */
    private int[] targetBounds() {
        targetView.getLocationInWindow(targetLocation);
        getLocationInWindow(ownLocation);
        // Example: target at window (100,300), overlay at (0,50), 80x40 target gives bounds
        // 100,250,180,290.
        int left = targetLocation[0] - ownLocation[0];
        int top = targetLocation[1] - ownLocation[1];
        return new int[]{left, top, left + targetView.getWidth(), top + targetView.getHeight()};
    }

    private void placeChildren() {
        // Clears the last placement so the same children can be added again without already having
        // a parent.
        removeAllViews();
        int[] bounds = targetBounds();
        if (customTargetView != null) {
            LayoutParams params = new LayoutParams(bounds[2] - bounds[0], bounds[3] - bounds[1]);
            params.leftMargin = bounds[0];
            params.topMargin = bounds[1];
            addView(customTargetView, params);
        }
        if (customGuideView != null) {
            // Measured with no limits so the picture takes its natural size for the offsets below.
            customGuideView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int width = customGuideView.getMeasuredWidth();
            int height = customGuideView.getMeasuredHeight();
            int x;
            int y;
            switch (direction) {
                case TOP:
                    x = bounds[0];
                    // Example: top 250, picture height 60 gives y 190, so the picture ends exactly
                    // at the target's top.
                    y = bounds[1] - height;
                    break;
                case LEFT_TOP:
                    // Nothing clamps x, so a wide picture left of a target near the edge can start
                    // off screen.
                    x = bounds[0] - width;
                    y = bounds[1] - height;
                    break;
                case LEFT_BOTTOM:
                    x = bounds[0] - width;
                    y = bounds[3];
                    break;
                case BOTTOM:
                default:
                    x = bounds[0];
                    y = bounds[3];
                    break;
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = x + offsetX;
            params.topMargin = y + offsetY;
            addView(customGuideView, params);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (targetView == null) {
            return;
        }
        int[] bounds = targetBounds();
        Path path = new Path();
        // With EVEN_ODD the circle inside the full rectangle is left unfilled, which makes the
        // hole.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        float cx = (bounds[0] + bounds[2]) / 2f;
        float cy = (bounds[1] + bounds[3]) / 2f;
        // Example: an 80x40 target with radius 0 gives r 40, a circle reaching above and below the
        // target.
        float r = radius > 0 ? radius : Math.max(bounds[2] - bounds[0], bounds[3] - bounds[1]) / 2f;
        if (shape == MyShape.CIRCULAR) {
            // A circle of the given radius (or around the target) at the target's centre.
            path.addCircle(cx, cy, r, Path.Direction.CW);
        }
        paint.setColor(bgColor);
        // Children are drawn after onDraw, so the custom views appear above the dim layer.
        canvas.drawPath(path, paint);
    }

    public static class Builder {
        private final GuideView guideView;

        private Builder(Context context) {
            guideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View view) {
            // The Builder setters take effect on the next show() or draw.
            guideView.targetView = view;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guideView.customGuideView = view;
            return this;
        }

        /** A view laid exactly over the target. */
        public Builder setCustomTargetView(View view) {
            guideView.customTargetView = view;
            return this;
        }

        public Builder setExtraView(View view) {
            return setCustomTargetView(view);
        }

        /** Moves the guide picture right by x and down by y pixels. */
        public Builder setOffset(int x, int y) {
            guideView.offsetX = x;
            guideView.offsetY = y;
            return this;
        }

        public Builder setDirection(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guideView.shape = shape;
            return this;
        }

        public Builder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        /** With true, the guide is shown once for its target and never again. */
        public Builder setShowOnce(boolean showOnce) {
            // The flag is keyed by the target's id, so guides on targets without distinct ids
            // share it.
            guideView.showOnce = showOnce;
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.bgColor = color;
            return this;
        }

        public Builder setOnClickCallback(OnClickCallback callback) {
            guideView.onClickCallback = callback;
            return this;
        }

        public GuideView build() {
            // Returns the same instance each time; nothing shows until show() is called.
            return guideView;
        }
    }
}
