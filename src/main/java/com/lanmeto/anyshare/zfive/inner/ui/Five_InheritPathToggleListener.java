/*
 * Toggles whether one owner/permission row shows its inherit path when the row's expand control is
 * clicked. The shown flag is stored on the Five_OwnerAndPermInfo item, and the held ViewHolder's
 * icon and inherit-path view are changed in place.
 */
package com.lanmeto.anyshare.zfive.inner.ui;

import android.view.View;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.inner.bean.Five_OwnerAndPermInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class Five_InheritPathToggleListener implements View.OnClickListener {
    final OwnerPermAdapter adapter;
    final Five_OwnerAndPermInfo info;
    final OwnerPermAdapter.ViewHolder holder;

    Five_InheritPathToggleListener(OwnerPermAdapter adapter, Five_OwnerAndPermInfo info,
                            OwnerPermAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = viewHolder;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The flag is flipped first, so the branch below reads the new state: hidden becomes shown
        // with the up icon, and shown becomes hidden with the down icon.
        this.info.setShow(!this.info.isShow());
        if (this.info.isShow()) {
            this.holder.expandIcon.setImageResource(R.drawable.file_item_click_up);
            this.holder.inheritPathView.setVisibility(View.VISIBLE);
        } else {
            this.holder.expandIcon.setImageResource(R.drawable.file_item_click_down);
            this.holder.inheritPathView.setVisibility(View.GONE);
        }
    }
}
