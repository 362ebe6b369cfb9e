// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk:core, not served by any registry here): the
// text of a share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
