/*
 * Click handler for a permission row's expand icon: it flips the row's isShow flag, then sets the
 * up or down icon and shows or hides the inherit-path text to match.
 */
package com.lanmeto.anyshare.inner.ui;

import android.view.View;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.inner.bean.OwnerAndPermInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class InheritPathToggleListener implements View.OnClickListener {
    final InnerLinkAdapter adapter;
    final OwnerAndPermInfo info;
    final InnerLinkAdapter.ViewHolder viewHolder;

    InheritPathToggleListener(InnerLinkAdapter adapter, OwnerAndPermInfo info, InnerLinkAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.info = info;
        this.viewHolder = viewHolder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The flag is stored on the row object, not the view, so the state follows the data item;
        // the branch reads the already flipped value.
        info.setShow(!info.isShow());
        if (info.isShow()) {
            viewHolder.expandIcon.setImageResource(R.drawable.file_item_click_up);
            viewHolder.inheritText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.expandIcon.setImageResource(R.drawable.file_item_click_down);
            viewHolder.inheritText.setVisibility(View.GONE);
        }
    }
}
