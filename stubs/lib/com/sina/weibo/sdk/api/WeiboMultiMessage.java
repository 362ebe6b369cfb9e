// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk:core, not served by any registry here): one
// share to Weibo, its text and its image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
