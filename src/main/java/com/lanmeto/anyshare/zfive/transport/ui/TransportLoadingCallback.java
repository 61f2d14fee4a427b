/*
 * Completion step after a transport operation. It posts an ItemsEvent with 5 and an empty string
 * on the default EventBus, leaves multi-select mode, ends the activity's loading and resets the
 * loading text to R.string.loading_text.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;

import org.greenrobot.eventbus.EventBus;

class TransportLoadingCallback implements Five_TransportFragment.Callback {

	final Five_TransportFragment fragment;

	TransportLoadingCallback(Five_TransportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete() {
		EventBus.getDefault().post(new TransportEvents.ItemsEvent(5, ""));
		fragment.exitMultiSelect();
		((BaseActivity) fragment.context).cancelLoading();
		((BaseActivity) fragment.context).setLoadingText(ResourceUtil.getString(R.string.loading_text, fragment.context));
	}
}
