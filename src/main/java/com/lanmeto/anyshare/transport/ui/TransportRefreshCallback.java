/*
 * Leaves multi-select mode, hides the host activity's loading indicator and resets its text to
 * loading_text; the context must be a BaseActivity or the cast throws.
 */
package com.lanmeto.anyshare.transport.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.libcommon.util.ResourceUtils;

class TransportRefreshCallback implements TransportFragment.TransportCallback {
    final TransportFragment fragment;

    TransportRefreshCallback(TransportFragment transportFragment) {
        fragment = transportFragment;
    }

    @Override
    public void onRefresh() {
        fragment.exitMultiSelect();
        ((BaseActivity) fragment.context).cancelLoading();
        ((BaseActivity) fragment.context).setLoadingText(ResourceUtils.getString(R.string.loading_text, fragment.context));
    }
}
