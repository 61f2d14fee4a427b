/*
 * When a row's menu is tapped, opens the file-operation popup for that item, anchored on the
 * fragment's content layout. The action chosen there then reaches CollectFileOperateCallback.
 */
package com.lanmeto.anyshare.recently.ui;

import com.lanmeto.anyshare.recently.adapter.CollectListAdapter;
import com.example.asacpubliclibrary.bean.ANObjectItem;

class CollectItemMenuListener implements CollectListAdapter.OnItemClickListener {

    final CollectFragment fragment;

    CollectItemMenuListener(CollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, ANObjectItem item) {
        fragment.fileOperate.showFileOperatePopWindow(fragment.contentLayout, -2, item, false);
    }
}
