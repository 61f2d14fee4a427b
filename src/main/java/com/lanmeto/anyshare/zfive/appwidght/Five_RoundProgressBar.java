/*
 * ImageView that draws a background circle and then the progress, either as a clockwise arc from
 * the top with a centred percentage label (style 0) or as a filled wedge from the right (style 1).
 * Colors, sizes, max, starting progress, label visibility and style come from the
 * Five_RoundProgressBar styleable. setProgress clamps the value and redraws, while the other
 * setters only apply at the next draw.
 */
package com.lanmeto.anyshare.zfive.appwidght;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanmeto.anyshare.R;

public class Five_RoundProgressBar extends ImageView {
	private Paint paint;
	private int circleColor;
	private int circleProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int max;
	private int initProgress = 0;
	private int progress = 0;
	private boolean showText;
	private int style;
	public Five_RoundProgressBar(Context context) {
		this(context, null);
	}

	public Five_RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Five_RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		// Attributes are read by index, so positions 0 to 8 must keep this order in the styleable:
		// circle color, progress color, ring width, text color, text size, max, initial progress,
		// show text, style.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.Five_RoundProgressBar);

		int color = context.getResources().getColor(R.color.topic_strock_orange);

		circleColor = mTypedArray.getColor(0, Color.argb(255, 227, 239, 217));
		circleProgressColor = mTypedArray.getColor(1, color);
		textColor = mTypedArray.getColor(3, color);
		textSize = mTypedArray.getDimension(4, 30);
		roundWidth = mTypedArray.getDimension(2, 8);
		max = mTypedArray.getInteger(5, 100);
		initProgress = mTypedArray.getInteger(6, 0);
		progress = initProgress;
		showText = mTypedArray.getBoolean(7, true);
		style = mTypedArray.getInt(8, 0);
		mTypedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centre;
		int radius;
		// Uses the shorter side, and centre serves as both x and y, so the circle sits in the
		// top-left square. The radius is pulled in by half the stroke so the ring stays inside: a
		// 200x100 view with width 8 gives centre 50 and radius 46.
		if (getWidth() > getHeight()) {
			centre = getHeight() / 2;//获取圆心的x坐标
			radius = (int) (centre - roundWidth / 2); //圆环的半径
		} else {
			centre = getWidth() / 2;
			radius = (int) (centre - roundWidth / 2);
		}

		/**
		 * 画最外层的大圆环
		 */
		paint.setColor(circleColor); //设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); //设置空心
		paint.setStrokeWidth(roundWidth); //设置圆环的宽度
		paint.setAntiAlias(true);  //消除锯齿
		canvas.drawCircle(centre, centre, radius, paint); //画出圆环

		/**
		 * 画进度百分比
		 */
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
		// Example: progress 37 with max 150 gives 0.2466 times 100, which truncates to 24.
		int percent = (int) (((float) progress / (float) max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
		float textWidth = paint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

		// No label is drawn at 0 percent or in style 1.
		if (showText && percent != 0 && style == 0) {
			// Putting the baseline at centre plus half the text size roughly centres the text
			// vertically.
			canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint); //画出进度百分比
		}

		/**
		 * 画圆弧 ，画圆环的进度
		 */

		//设置进度是实心还是空心
		paint.setStrokeWidth(roundWidth); //设置圆环的宽度
		paint.setColor(circleProgressColor);  //设置进度的颜色
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限

		switch (style) {
			case 0:
				paint.setStyle(Paint.Style.STROKE);
				// Style 0 starts at 270 degrees, the top, and sweeps clockwise by the integer
				// 360*progress/max: 25 of 100 gives 90 degrees. A max of 0 skips the arc, so there
				// is no division by zero.
				if (max != 0)
					canvas.drawArc(oval, 270, 360 * progress / max, false, paint);  //根据进度画圆弧
				break;
			case 1:
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				// Style 1 draws a filled slice from 0 degrees, the 3 o'clock position, with the
				// centre included. Any other style value draws no progress.
				if (progress != 0 && max != 0)
					canvas.drawArc(oval, 0, 360 * progress / max, true, paint);  //根据进度画圆弧
				break;
		}


	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * Negative values are rejected. Current progress is neither clamped to the new max nor
	 * redrawn.
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * Negative values are made positive (-30 becomes 30) and then capped at max, so 120 with max
	 * 100 stores 100. postInvalidate queues a redraw and may be called from a non-UI thread.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			progress = -progress;
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}
	}

	public int getCricleColor() {
		return circleColor;
	}

	/**
	 * Like the other color, size and width setters, this takes effect at the next redraw, since
	 * none of them invalidates.
	 */
	public void setCricleColor(int cricleColor) {
		this.circleColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return circleProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.circleProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

}
