/*
 * Holds the owning list page for the loading page's listener interface.
 */
package com.lanmeto.anyshare.zfive.file.logic;

import com.lanmeto.anyshare.zfive.appwidght.Five_LoadingPage;

class FileListLoadingListener implements Five_LoadingPage.LoadingListener {
    final Five_FileListPage page;

    FileListLoadingListener(Five_FileListPage listPage) {
        page = listPage;
    }
}
