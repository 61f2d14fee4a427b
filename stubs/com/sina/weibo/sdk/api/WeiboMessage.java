// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.WeiboMessage): a single-object message.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public WebpageObject mediaObject;
}
