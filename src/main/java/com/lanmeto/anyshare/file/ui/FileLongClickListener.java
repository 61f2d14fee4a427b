package com.lanmeto.anyshare.file.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lanmeto.anyshare.R;

class FileLongClickListener implements AdapterView.OnItemLongClickListener {
    final FileFragment fragment;

    FileLongClickListener(FileFragment fileFragment) {
        this.fragment = fileFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Both row tags must hold Integers, or the cast throws.
        int intValue = ((Integer) view.getTag(R.id.tv_name)).intValue();
        int intValue2 = ((Integer) view.getTag(R.id.iv_icon)).intValue();
        // A -1 second tag opens no child menu, but returning true still consumes the long press.
        if (intValue2 != -1) {
            fragment.dismissPopups();
            FileFragment.showChildMenu(fragment, intValue, intValue2);
        }
        return true;
    }
}
