/*
 * SurfaceView that, once the video width and height are set, shrinks one measured dimension so the
 * view keeps the video's aspect ratio inside the space its parent offers.
 */
package com.lanmeto.anyshare.appwidght.videoplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoSurfaceView extends SurfaceView {
	private int videoWidth;
	private int videoHeight;

	public VideoSurfaceView(Context context) {
		super(context);
	}

	public VideoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		// Cross-multiplying compares the two aspect ratios without dividing. A 1920x1080 video in
		// 1080x1080 gives 1920*1080 > 1080*1080, so height becomes 1080*1080/1920 = 607. If either
		// video size is 0, the default size stays.
		if (videoWidth > 0 && videoHeight > 0) {
			if (videoWidth * height > videoHeight * width) {
				height = videoHeight * width / videoWidth;
			} else if (videoWidth * height < videoHeight * width) {
				width = videoWidth * height / videoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}
	public int getVideoWidth() {
		postInvalidate();
		return videoWidth;
	}

	/**
	 * The new size is read at the next measure pass.
	 */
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
