/*
 * A SurfaceView that sizes itself to the video's aspect ratio from the width and height set by the
 * host; the setters only store them, so a new size takes effect on the next measure pass. Until
 * both are positive it measures like a plain view.
 */
package com.lanmeto.anyshare.zfive.appwidght.videoplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class Five_VideoSurfaceView extends SurfaceView {

    private int videoWidth;
    private int videoHeight;

    public Five_VideoSurfaceView(Context context) {
        super(context);
    }

    public Five_VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Five_VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One side of the offered space is shrunk to match the video. Example: a 1920x1080 video
        // in a 1080x1080 space gives 1920*1080 > 1080*1080, so the height becomes 1080*1080/1920 =
        // 607 and the width stays 1080.
        int mWidth = getDefaultSize(videoWidth, widthMeasureSpec);
        int mHeight = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * mHeight > videoHeight * mWidth) {
                mHeight = videoHeight * mWidth / videoWidth;
            } else if (videoWidth * mHeight < videoHeight * mWidth) {
                mWidth = videoWidth * mHeight / videoHeight;
            }
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    public int getVideoWidth() {
        postInvalidate();
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }
}
