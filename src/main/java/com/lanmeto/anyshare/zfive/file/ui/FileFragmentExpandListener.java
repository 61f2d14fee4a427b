/*
 * Implements the list view's SearchShowListener without overriding any method, and only keeps a
 * reference to the owning fragment.
 */
package com.lanmeto.anyshare.zfive.file.ui;

import com.lanmeto.anyshare.zfive.customview.listview.Five_PinnedHeaderExpandableListView;

/**
 * FileFragment 的 SearchShowListener 实现。
 */
class FileFragmentExpandListener implements Five_PinnedHeaderExpandableListView.SearchShowListener {
    final Five_FileFragment fragment;

    FileFragmentExpandListener(Five_FileFragment fragment) {
        this.fragment = fragment;
    }
}
