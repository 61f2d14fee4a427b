/*
 * Holds the page for the loading page callback and overrides no callback method itself.
 */
package com.lanmeto.anyshare.file.logic;

import com.lanmeto.anyshare.appwidght.LoadingPage;

class FileListLoadingListener implements LoadingPage.LoadingPageCallback {
    final FileListPage page;

    FileListLoadingListener(FileListPage fileListPage) {
        this.page = fileListPage;
    }
}
