/*
 * Adapter action listener that the activity's initViews installs: edit opens the settings screen
 * for one entry, and delete removes that entry from the list on the device.
 */
package com.lanmeto.anyshare.zfive.inner.ui;

import android.content.Intent;
import android.os.Bundle;

import com.lanmeto.anyshare.zfive.inner.bean.Five_OwnerAndPermInfo;

class LinkItemListener implements OwnerPermAdapter.OnItemActionListener {
    final Five_InnerLinkActivity activity;

    LinkItemListener(Five_InnerLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermEdit(Five_OwnerAndPermInfo info) {
        Intent intent = new Intent(this.activity, Five_InnerSetActivity.class);
        Bundle bundle = new Bundle();
        // The entry's current index goes out with it under "bundle1" and request 6611;
        // onActivityResult uses the returned index to write the changes back, so the list must
        // keep its order while that screen is open.
        bundle.putInt("index", this.activity.ownerPermList.indexOf(info));
        bundle.putSerializable("mInnerTemplateInfo", this.activity.templateInfo);
        bundle.putSerializable("info", info);
        intent.putExtra("bundle1", bundle);
        this.activity.startActivityForResult(intent, 6611);
    }

    @Override
    public void onPermDelete(Five_OwnerAndPermInfo info) {
        // Removal is local only; the server sees it at save time because buildPermJson and
        // buildOwnerJson send just the entries that remain.
        this.activity.ownerPermList.remove(info);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.saveButton.setEnabled(true);
    }
}
