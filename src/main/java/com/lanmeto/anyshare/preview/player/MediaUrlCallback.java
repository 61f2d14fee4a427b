/*
 * Receives the preview URL from DocumentClient and passes it to the loader's TitleCallback via
 * onTitleChanged. Both failure callbacks are empty, so on failure the presenter hears nothing.
 */
package com.lanmeto.anyshare.preview.player;

import com.example.asacpubliclibrary.bean.common.TimedInfo;
import com.example.asacpubliclibrary.client.DocumentClient;

class MediaUrlCallback implements DocumentClient.PreviewListener{
    final MediaUrlLoader owner;
    MediaUrlCallback(MediaUrlLoader owner){
        this.owner =owner;
    }
    @Override
    public void onSuccess(String url) {
        owner.presenter.onTitleChanged(url);
    }

    @Override
    public void onFailure(Exception e, String backMsg) {
    }

    @Override
    public void onFailure(Exception e, TimedInfo timedInfo) {
    }
}
