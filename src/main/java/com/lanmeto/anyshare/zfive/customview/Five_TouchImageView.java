/*
 * Keeps one Matrix as the image matrix and changes it in place. onMeasure fits and centres the
 * drawable while the zoom is 1x and records the fitted size. ScaleListener multiplies scale,
 * clamps it to 1 to 3 and scales the matrix, then fixTranslation clamps the offset using that
 * fitted size times scale. The touch listener is given this view, and the gesture detector is
 * created before it.
 */
package com.lanmeto.anyshare.zfive.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that zooms with two fingers (1x to 3x) and pans with one while zoomed. The picture
 * is fitted and centred at 1x; panning never shows space beyond its edges.
 */
public class Five_TouchImageView extends ImageView {
    static final float MIN_SCALE = 1f;
    static final float MAX_SCALE = 3f;

    /**
     * The same object is set as the image matrix in init and onMeasure, and every scale and
     * translate is applied to it.
     */
    Matrix matrix = new Matrix();
    /**
     * 0 none, 1 drag, 2 zoom.
     */
    int mode = 0;
    PointF lastPoint = new PointF();
    PointF startPoint = new PointF();
    /**
     * Current zoom relative to the fitted 1x size; onScale keeps it between MIN_SCALE and
     * MAX_SCALE.
     */
    float scale = 1f;
    float viewWidth, viewHeight;
    /**
     * Size of the fitted picture at 1x.
     */
    float contentWidth, contentHeight;
    ScaleGestureDetector gestureDetector;
    /**
     * Scratch array reused by fixTranslation to read the matrix without allocating.
     */
    private final float[] values = new float[9];

    public Five_TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public Five_TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        super.setClickable(true);
        gestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        setImageMatrix(matrix);
        // MATRIX scale type makes the ImageView draw with the image matrix instead of its own
        // fitting.
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new TouchImageListener(this));
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            float origScale = scale;
            scale *= factor;
            if (scale > MAX_SCALE) {
                scale = MAX_SCALE;
                // Example: at scale 2.5 a factor of 1.5 would give 3.75, so scale is capped at 3
                // and factor becomes 3 / 2.5 = 1.2, the zoom that is left.
                factor = MAX_SCALE / origScale;
            } else if (scale < MIN_SCALE) {
                scale = MIN_SCALE;
                factor = MIN_SCALE / origScale;
            }
            // While the picture fits the view on either axis it zooms about the view centre, so it
            // stays centred there; only when larger on both axes does it zoom about the fingers.
            if (contentWidth * scale <= viewWidth || contentHeight * scale <= viewHeight) {
                matrix.postScale(factor, factor, viewWidth / 2, viewHeight / 2);
            } else {
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            }
            // Scaling about a focus point can open a gap at an edge; this pulls it back.
            fixTranslation();
            return true;
        }
    }

    /**
     * Pulls the picture back so no gap shows at an edge; a picture smaller than the view stays
     * centred on that axis.
     */
    void fixTranslation() {
        matrix.getValues(values);
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];
        float fixX = fixDelta(transX, viewWidth, contentWidth * scale);
        float fixY = fixDelta(transY, viewHeight, contentHeight * scale);
        if (fixX != 0 || fixY != 0) {
            matrix.postTranslate(fixX, fixY);
        }
    }

    private float fixDelta(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;
        // Example: view 1000, content 600 gives a range of exactly 200, so any offset is moved to
        // 200. Content 1500 allows -500 to 0, so an offset of 50 returns -50.
        if (contentSize <= viewSize) {
            minTrans = (viewSize - contentSize) / 2;
            maxTrans = minTrans;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if (trans < minTrans) {
            return -trans + minTrans;
        }
        if (trans > maxTrans) {
            return -trans + maxTrans;
        }
        return 0;
    }

    /**
     * No panning along an axis where the picture fits inside the view.
     */
    float adjustDragDelta(float delta, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view size is stored before the drawable check, so it is known even when no picture
        // is set yet.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // When zoomed the fit is not redone, so the zoom survives a remeasure and contentWidth and
        // contentHeight keep their last fitted values.
        if (scale == 1f) {
            // Fit and centre at 1x.
            float bmWidth = drawable.getIntrinsicWidth();
            float bmHeight = drawable.getIntrinsicHeight();
            // Example: view 1080 by 1920 and bitmap 2000 by 1000 give fit = min(0.54, 1.92) =
            // 0.54, content 1080 by 540 and a vertical offset of (1920 - 540) / 2 = 690.
            float fit = Math.min(viewWidth / bmWidth, viewHeight / bmHeight);
            matrix.setScale(fit, fit);
            contentWidth = fit * bmWidth;
            contentHeight = fit * bmHeight;
            matrix.postTranslate((viewWidth - contentWidth) / 2, (viewHeight - contentHeight) / 2);
            setImageMatrix(matrix);
        }
        // Also clamps a zoomed picture after the view size changes.
        fixTranslation();
    }
}
