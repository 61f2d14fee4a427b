/*
 * Circular progress view drawn over an ImageView. The constructor reads ring colours, text size,
 * ring width, max, initial progress, text visibility and style from XML attributes. onDraw sizes
 * the ring from the shorter side and draws a background ring, an optional percentage, and either a
 * stroked arc or a filled sector. setProgress clamps its input and posts a redraw; the colour,
 * text and width setters only store their value, which shows at the next redraw.
 */
package com.lanmeto.anyshare.appwidght;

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

public class RoundProgressBar extends ImageView
{

	private Paint paint = new Paint(); // 画笔
	private int circleColor; // 圆环的颜色
	private int circleProgressColor; // 圆环进度的颜色
	private int textColor; // 中间进度百分比的字符串的颜色
	private float textSize; // 中间进度百分比的字符串的字体
	private float roundWidth; // 圆环的宽度
	private int max; // 最大进度
	private int progress = 0; // 当前进度
	private boolean showText; // 是否显示中间的百分比
	private int progressStyle; // 进度的风格，实心或者空心
	private int initialProgress; // 初始的已经下载好的进度

	public RoundProgressBar(Context context)
	{
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// 获取自定义属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

		// The indices 0 to 8 are positions in the R.styleable.RoundProgressBar array, so they must
		// follow the attribute order of that declare-styleable.
		int orangeProgressColor = context.getResources().getColor(R.color.topic_strock_orange);
		circleColor = typedArray.getColor(0, Color.argb(0xff, 0xe3, 0xef, 0xd9)); // 圆环的颜色
		circleProgressColor = typedArray.getColor(1, orangeProgressColor); // 圆环进度的颜色
		textColor = typedArray.getColor(3, orangeProgressColor); // 中间进度百分比的字符串的颜色
		textSize = typedArray.getDimension(4, 30); // 中间进度百分比的字符串的字体
		roundWidth = typedArray.getDimension(2, 8); // 圆环的宽度
		max = typedArray.getInteger(5, 100); // 最大进度
		initialProgress = typedArray.getInteger(6, 0); // 初始的已经下载好的进度
		// Drawing starts from the initial progress attribute, which defaults to 0.
		progress = initialProgress;
		showText = typedArray.getBoolean(7, true); // 是否显示中间的百分比
		progressStyle = typedArray.getInt(8, 0); // 进度的风格，实心或者空心
		typedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		/**
		 * 画最外层的大圆环
		 */
		int radius; // 圆环的半径
		// The centre value serves as both x and y, so the ring sits in the top-left square of the
		// view. Example: width 200, height 100 and roundWidth 8 give centre 50 and radius 46,
		// which keeps the stroke inside the square.
		int centre; // 圆心的坐标，以较短的一边为准
		if (getWidth() > getHeight())
		{
			centre = getHeight() / 2;
			radius = (int) (centre - roundWidth / 2);
		}
		else
		{
			centre = getWidth() / 2;
			radius = (int) (centre - roundWidth / 2);
		}

		paint.setColor(circleColor); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
		/**
		 * 画进度百分比
		 */
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
		// Example: progress 37 with max 200 gives 18.5, which is truncated to 18.
		int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
		float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
		// Text shows only in style 0 and only when the truncated percent is not 0; adding
		// textSize/2 to the baseline roughly centres it vertically.
		if (showText && percent != 0 && progressStyle == 0)
		{
			canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint); // 画出进度百分比
		}
		/**
		 * 画圆弧 ，画圆环的进度
		 */
		// 设置进度是实心还是空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(circleProgressColor); // 设置进度的颜色
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
		switch (progressStyle)
		{
		// Style 0 draws a ring arc that starts at 270 degrees, the top, and runs clockwise. The
		// sweep is the integer 360*progress/max, so progress 25 of 100 gives 90 degrees. With max
		// 0, no arc is drawn.
		case 0:
			paint.setStyle(Paint.Style.STROKE);
			if (max != 0)
				canvas.drawArc(oval, 270, 360 * progress / max, false, paint); // 根据进度画圆弧
			break;
		// Style 1 draws a filled pie sector that starts at 0 degrees, the 3 o'clock point; any
		// other style value draws no progress.
		case 1:
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (progress != 0 && max != 0)
				canvas.drawArc(oval, 0, 360 * progress / max, true, paint); // 根据进度画圆弧
			break;
		default:
			break;
		}
	}

	public synchronized int getMax()
	{
		return max;
	}

	public synchronized void setMax(int max)
	{
		// Rejects a negative max, but leaves progress as it is and does not redraw.
		if (max < 0)
		{
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized int getProgress()
	{
		return progress;
	}

	public synchronized void setProgress(int progress)
	{
		// Negative input is negated and anything above max is clamped, e.g. -30 with max 100
		// becomes 30 and 150 becomes 100. postInvalidate lets this be called off the UI thread.
		if (progress < 0)
		{
			progress = -progress;
		}
		if (progress > max)
		{
			progress = max;
		}
		if (progress <= max)
		{
			this.progress = progress;
			postInvalidate();
		}
	}

	public int getCricleColor()
	{
		return circleColor;
	}

	public void setCricleColor(int cricleColor)
	{
		this.circleColor = cricleColor;
	}

	public int getCricleProgressColor()
	{
		return circleProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor)
	{
		this.circleProgressColor = cricleProgressColor;
	}

	public int getTextColor()
	{
		return textColor;
	}

	public void setTextColor(int textColor)
	{
		this.textColor = textColor;
	}

	public float getTextSize()
	{
		return textSize;
	}

	public void setTextSize(float textSize)
	{
		this.textSize = textSize;
	}

	public float getRoundWidth()
	{
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth)
	{
		this.roundWidth = roundWidth;
	}
}
