/*
 * Declares a single callback that receives a new title as a string.
 */
package com.lanmeto.anyshare.preview.callback;

public interface TitleCallback {
	public void onTitleChanged(String title);
}
