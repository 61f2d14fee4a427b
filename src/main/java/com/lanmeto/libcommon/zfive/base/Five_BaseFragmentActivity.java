/*
 * Base FragmentActivity that removes the title bar, keeps itself as context, takes the shared
 * ImageLoader and owns a Five_RemoteReceiver for its lifetime. The receiver is built in onCreate
 * with this activity and unregistered in onDestroy. Subclasses supply initContentView and
 * onRemoteCommand.
 */
package com.lanmeto.libcommon.zfive.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.lanmeto.libcommon.zfive.util.Five_RemoteReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class Five_BaseFragmentActivity extends FragmentActivity{
	private Five_RemoteReceiver remoteReceiver;
	public Context context;
	protected ImageLoader imageLoader;

	
	public abstract void initContentView(int layoutResID);

	/**
	 * Subclasses handle the error codes that Five_RemoteReceiver passes on.
	 */
	public abstract void onRemoteCommand(int keyCode);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is set, so subclasses should set their
		// layout after calling this super method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		imageLoader = ImageLoader.getInstance();
		remoteReceiver=new Five_RemoteReceiver(context, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		remoteReceiver.unregister();
	}

	
	
	
	

	
}
