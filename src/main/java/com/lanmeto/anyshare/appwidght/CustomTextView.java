/*
 * Adds nothing to TextView: each of the three constructors passes its arguments straight to the
 * matching super constructor, so it behaves like a plain TextView.
 */
package com.lanmeto.anyshare.appwidght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView
{

	public CustomTextView(Context context)
	{
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

}
