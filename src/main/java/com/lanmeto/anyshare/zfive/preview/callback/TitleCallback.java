/*
 * Callback interface that notifies a listener of a new title string.
 */
package com.lanmeto.anyshare.zfive.preview.callback;

public interface TitleCallback {
    void onTitleChanged(String title);
}
