/*
 * Runs the same steps as TransportRefreshCallback, but first posts a TaskEvents.ObjectEvent with 5
 * and an empty string on the default EventBus. The post happens before multi-select exits and
 * loading ends.
 */
package com.lanmeto.anyshare.transport.ui;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.global.TaskEvents;
import com.lanmeto.libcommon.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;

class TransportReloadCallback implements TransportFragment.TransportCallback {
    final TransportFragment fragment;

    TransportReloadCallback(TransportFragment transportFragment) {
        fragment = transportFragment;
    }

    @Override
    public void onRefresh() {
        EventBus.getDefault().post(new TaskEvents.ObjectEvent(5, ""));
        fragment.exitMultiSelect();
        ((BaseActivity) fragment.context).cancelLoading();
        ((BaseActivity) fragment.context).setLoadingText(ResourceUtils.getString(R.string.loading_text, fragment.context));
    }
}
