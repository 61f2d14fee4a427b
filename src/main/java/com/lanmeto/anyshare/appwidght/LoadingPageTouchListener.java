/*
 * Consumes every touch event on the view it is set on by returning true, so no other handler
 * receives it.
 */
package com.lanmeto.anyshare.appwidght;

import android.view.MotionEvent;
import android.view.View;

class LoadingPageTouchListener implements View.OnTouchListener
{
	final LoadingPage page;

	LoadingPageTouchListener(LoadingPage page)
	{
		this.page = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return true;
	}
}
