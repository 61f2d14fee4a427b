/*
 * Opens the tapped recent item with PreviewOpener, passing a fresh read of the whole history as
 * the accompanying list. Which taps reach onNoDoubleClick is decided by NoDoubleItemClickListener.
 */
package com.lanmeto.anyshare.recently.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lanmeto.anyshare.customview.NoDoubleItemClickListener;
import com.lanmeto.anyshare.util.PreviewOpener;
import com.example.asacpubliclibrary.bean.ANObjectItem;

class RecentItemClickListener extends NoDoubleItemClickListener {

    final RecentFragment fragment;
    RecentItemClickListener(RecentFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onNoDoubleClick(AdapterView<?> adapterView, View view, int position, long id) {
        ANObjectItem item = (ANObjectItem) fragment.adapter.getItem(position);
        // A failing database query is caught and logged, so that tap opens nothing.
        try {
            PreviewOpener.open(fragment.context, item,fragment.dbHelper.queryAllGroups());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
