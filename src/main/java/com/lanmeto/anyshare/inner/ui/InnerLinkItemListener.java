/*
 * Turns row actions from InnerLinkAdapter into changes on InnerLinkActivity: an edit opens
 * InnerSetActivity for one entry, and a delete drops the entry from the activity's list.
 */
package com.lanmeto.anyshare.inner.ui;

import android.content.Intent;
import android.os.Bundle;

import com.lanmeto.anyshare.inner.bean.OwnerAndPermInfo;

class InnerLinkItemListener implements InnerLinkAdapter.ItemActionListener {
    final InnerLinkActivity activity;

    InnerLinkItemListener(InnerLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEdit(OwnerAndPermInfo info) {
        Intent i = new Intent(activity, InnerSetActivity.class);
        Bundle bundle = new Bundle();
        // indexOf matches with equals and gives -1 when the entry is not in ownerPermList.
        bundle.putInt("index", activity.ownerPermList.indexOf(info));
        bundle.putSerializable("mInnerTemplateInfo", activity.templateInfo);
        bundle.putSerializable("info", info);
        i.putExtra("bundle1", bundle);
        // onActivityResult receives 6611 as the request code.
        activity.startActivityForResult(i, 6611);
    }

    @Override
    public void onDelete(OwnerAndPermInfo info) {
        // The removal is local only, and enabling save lets the user send the shorter list.
        activity.ownerPermList.remove(info);
        activity.adapter.notifyDataSetChanged();
        activity.saveButton.setEnabled(true);
    }
}
