/*
 * Long-press handler for the file list. The pressed row's two integer tags, keyed by tv_name and
 * iv_icon, go to the fragment's child menu unless the second is -1. The press is always consumed.
 */
package com.lanmeto.anyshare.zfive.file.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lanmeto.anyshare.R;

class FileItemLongClickListener implements AdapterView.OnItemLongClickListener{
    final Five_FileFragment fragment;
    
    
    FileItemLongClickListener(Five_FileFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
            long id) {
        Object tag1 = view.getTag(R.id.tv_name);
        Object tag2 = view.getTag(R.id.iv_icon);
        // Both tags must be Integers; a missing tag throws on unboxing.
        int tag1Pos = (Integer) tag1;
        int tag2Pos = (Integer) tag2;
        if (tag2Pos != -1) {
            fragment.onFileItemLongClick();
            Five_FileFragment.showChildMenu(fragment, tag1Pos, tag2Pos);
        }
        return true;
    }
}
