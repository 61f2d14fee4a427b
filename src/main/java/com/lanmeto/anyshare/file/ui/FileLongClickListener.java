/*
 * On a long press in the file list, reads the group and child positions stored as tags under the
 * tv_name and iv_icon ids. For a child row it closes any open popups and then shows that child's
 * menu.
 */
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
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int groupPosition = ((Integer) view.getTag(R.id.tv_name)).intValue();
        int childPosition = ((Integer) view.getTag(R.id.iv_icon)).intValue();
        // A child position of -1 marks a group row, which gets no menu, though the press is still
        // consumed.
        if (childPosition != -1) {
            fragment.dismissPopups();
            FileFragment.showChildMenu(fragment, groupPosition, childPosition);
        }
        return true;
    }
}
