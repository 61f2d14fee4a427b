/*
 * Shows the search layout when the list's search appears and hides it when dismissed; 0 is
 * View.VISIBLE and 8 is View.GONE.
 */
package com.lanmeto.anyshare.file.ui;

import com.lanmeto.anyshare.customview.listview.PinnedHeaderExpandableListView;

class SearchShowListener implements PinnedHeaderExpandableListView.OnSearchShowListener {
    final FileFragment fragment;

    SearchShowListener(FileFragment fileFragment) {
        this.fragment = fileFragment;
    }

    @Override
    public void onShow() {
        fragment.searchLayout.setVisibility(0);
    }

    @Override
    public void onDismiss() {
        fragment.searchLayout.setVisibility(8);
    }
}
