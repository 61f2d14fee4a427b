package com.lanmeto.anyshare;

import android.os.Message;
import android.os.SystemClock;

/**
 * Waits out what is left of the splash time, then sends what to startHandler.
 */
class DelayedMessageTask implements Runnable
{
	final AppStartActivity	activity;
	final long				delay;
	final int				what;

	DelayedMessageTask(AppStartActivity activity, long delay, int what)
	{
		this.activity = activity;
		this.delay = delay;
		this.what = what;
	}

	@Override
	public void run()
	{
		// The sleep blocks the calling thread. With minSplashMillis 3000 and delay 1200 it sleeps
		// 1800 ms.
		SystemClock.sleep(activity.minSplashMillis - delay);
		Message msg = Message.obtain();
		msg.what = what;
		activity.startHandler.sendMessage(msg);
	}
}
