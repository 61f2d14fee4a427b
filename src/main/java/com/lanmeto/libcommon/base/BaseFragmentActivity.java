/*
 * Base activity that removes the title bar, keeps a shared ImageLoader, registers a RemoteReceiver
 * for the activity's lifetime and offers slide transitions; subclasses implement onRemoteCommand
 * to handle key codes.
 */
package com.lanmeto.libcommon.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.lanmeto.libcommon.R;
import com.lanmeto.libcommon.util.RemoteReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseFragmentActivity extends FragmentActivity {

	public Context context;
	protected ImageLoader imageLoader;
	private RemoteReceiver remoteReceiver;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before any content is set, so subclasses should call
		// setContentView only after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		imageLoader = ImageLoader.getInstance();
		remoteReceiver = new RemoteReceiver(context,this);
	}
	
	public void slideNext(){
		// overridePendingTransition applies to the transition just started, so call slideNext or
		// slidePrevious right after startActivity or finish.
		overridePendingTransition(R.anim.slide_next_in, R.anim.slide_next_out);
	}
	
	public void slidePrevious(){
		overridePendingTransition(R.anim.slide_previous_in, R.anim.slide_previous_out);
	}
	
	public abstract void onRemoteCommand(int keyCode);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		remoteReceiver.unregister();
	}
}
