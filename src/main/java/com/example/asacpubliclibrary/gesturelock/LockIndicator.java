/*
 * Draws a small 3 by 3 preview of a gesture: each cell shows the pressed drawable when its number
 * 1 to 9 appears in path, and the normal one otherwise. Node size and spacing come from the
 * pressed drawable's intrinsic size, and setPath stores a new path and redraws.
 */
package com.example.asacpubliclibrary.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.example.asacpubliclibrary.R;

/**
 * 手势密码指示器
 */
public class LockIndicator extends View {
    private int columns = 3;
    private int rows = 3;

    private int nodeWidth = 40;

    private int nodeHeight = 40;

    private int spacingX = 5;

    private int spacingY = 5;

    private Paint paint = null;

    private String path;
    /**
     * 画笔宽度
     */
    private int strokeWidth = 1;

    private Drawable normalDrawable = null;

    private Drawable pressedDrawable = null;

    public LockIndicator(Context context) {
        super(context);
    }

    /**
     * Only this constructor loads the paint and drawables; a view built with the one-argument
     * constructor draws nothing and measures as a plain View.
     */
    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        normalDrawable = getResources().getDrawable(R.drawable.lock_pattern_node_normal);
        pressedDrawable = getResources().getDrawable(R.drawable.lock_pattern_node_pressed);
        if (pressedDrawable != null) {
            nodeWidth = pressedDrawable.getIntrinsicWidth();
            nodeHeight = pressedDrawable.getIntrinsicHeight();
            // Example: a 40 pixel drawable gives spacing 40 / 4 + 9 = 19, so onMeasure reports 3 *
            // 40 + 2 * 19 = 158 pixels each way.
            spacingX = nodeWidth / 4 + 9;
            spacingY = nodeHeight / 4 + 9;
            pressedDrawable.setBounds(0, 0, nodeWidth, nodeHeight);
            normalDrawable.setBounds(0, 0, nodeWidth, nodeHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pressedDrawable == null || normalDrawable == null) {
            return;
        }
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                paint.setColor(Color.BLACK);
                int indicatorX = j * nodeHeight + spacingY * j;
                // i picks the vertical position and j the horizontal, so n runs 1 to 9 row by row,
                // the same numbering as the gesture nodes.
                int indicatorY = i * nodeWidth + spacingX * i;
                canvas.save();
                canvas.translate(indicatorX, indicatorY);
                String n = String.valueOf(i * rows + j + 1);
                if (!TextUtils.isEmpty(path)) {
                    // The match is by digit only, so the order and repeats in path do not change
                    // what is drawn.
                    if (path.indexOf(n) == -1) {
                        normalDrawable.draw(canvas);
                    } else {
                        pressedDrawable.draw(canvas);
                    }
                } else {
                    normalDrawable.draw(canvas);
                }

                canvas.restore();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (pressedDrawable != null) {
            setMeasuredDimension(rows * nodeHeight + spacingY * (rows - 1), columns * nodeWidth + spacingX * (columns - 1));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * A null or empty path draws every cell as normal.
     */
    public void setPath(String path) {
        this.path = path;
        invalidate();
    }
}
