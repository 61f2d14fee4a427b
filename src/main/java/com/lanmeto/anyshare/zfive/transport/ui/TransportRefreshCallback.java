/*
 * Completion step that leaves multi-select mode, ends the activity's loading and restores the
 * R.string.loading_text text. Unlike TransportLoadingCallback, it posts no EventBus event.
 */
package com.lanmeto.anyshare.zfive.transport.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.libcommon.zfive.util.ResourceUtil;

class TransportRefreshCallback implements Five_TransportFragment.Callback {

	final Five_TransportFragment fragment;

	TransportRefreshCallback(Five_TransportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete() {
		fragment.exitMultiSelect();
		((BaseActivity) fragment.context).cancelLoading();
		((BaseActivity) fragment.context).setLoadingText(ResourceUtil.getString(R.string.loading_text, fragment.context));
	}
}
