/*
 * Handles dragging and tap detection for a Five_TouchImageView, working directly on that view's
 * lastPoint, startPoint, mode and matrix fields. Each event goes first to the view's
 * gestureDetector. A press then records the start point. Moves made while mode is 1 shift the
 * matrix by the finger's step, passed through adjustDragDelta and then fixTranslation. A release
 * that stayed within 3 pixels of the start on both axes counts as a click.
 */
package com.lanmeto.anyshare.zfive.customview;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class TouchImageListener implements View.OnTouchListener {

    final Five_TouchImageView imageView;

    TouchImageListener(Five_TouchImageView touchImageView){
        imageView = touchImageView;
    }

    public boolean onTouch(View view, MotionEvent event) {
        imageView.gestureDetector.onTouchEvent(event);
        PointF pointF = new PointF(event.getX(), event.getY());
        switch (event.getAction()) {
        // Action 0 is ACTION_DOWN; both points take this position, so later moves and the tap test
        // measure from here.
        case 0:
            imageView.lastPoint.set(pointF);
            imageView.startPoint.set(imageView.lastPoint);
            imageView.mode = 1;
            break;
        case 1:
            imageView.mode = 0;
            // Casts truncate. For example, a start of (100,100) and a release at (102.9,101) give
            // differences of 2 and 1, both under 3, so performClick runs.
            int xDiff = (int) Math.abs(pointF.x - imageView.startPoint.x);
            int yDiff = (int) Math.abs(pointF.y - imageView.startPoint.y);
            // 几乎没有移动时视为点击
            if (xDiff < 3 && yDiff < 3) {
                imageView.performClick();
                break;
            }
            break;
        case 2:
            if (imageView.mode == 1) {
                // lastPoint moves after each step, so each delta covers one event, not the
                // distance from the start.
                float deltaX = pointF.x - imageView.lastPoint.x;
                float deltaY = pointF.y - imageView.lastPoint.y;
                imageView.matrix.postTranslate(imageView.adjustDragDelta(deltaX, imageView.viewWidth, imageView.contentWidth * imageView.scale), imageView.adjustDragDelta(deltaY, imageView.viewHeight, imageView.contentHeight * imageView.scale));
                imageView.fixTranslation();
                imageView.lastPoint.set(pointF.x, pointF.y);
                break;
            }
            break;
        // Action 6 is ACTION_POINTER_UP; mode drops to 0, so further moves stop translating until
        // the next down.
        case 6:
            imageView.mode = 0;
            break;
        }
        // Runs for every action, including unmatched ones; returning true consumes each event, so
        // the view's own onTouchEvent is skipped.
        imageView.setImageMatrix(imageView.matrix);
        imageView.invalidate();
        return true;
    }

}
