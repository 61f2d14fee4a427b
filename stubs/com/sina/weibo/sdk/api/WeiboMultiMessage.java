// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.WeiboMultiMessage): a message of text and
// other parts (only the text is used here).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
}
