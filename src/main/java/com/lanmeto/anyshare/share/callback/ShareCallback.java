package com.lanmeto.anyshare.share.callback;

/**
 * 名称:ShareCallback.java
 * 描述:分享回调
 */
public interface ShareCallback {

}
