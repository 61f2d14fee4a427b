/*
 * Loading-page listener bound to the page it was created for; initLoadingPage installs it.
 */
package com.lanmeto.anyshare.zfive.destparent.logic;

import com.lanmeto.anyshare.zfive.appwidght.Five_LoadingPage;

class LoadingRetryListener implements Five_LoadingPage.LoadingListener {

    final Five_DestParentFileListPage page;

    LoadingRetryListener(Five_DestParentFileListPage page) {
        this.page = page;
    }
}
