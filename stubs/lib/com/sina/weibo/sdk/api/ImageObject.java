// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk:core, not served by any registry here): the
// image of a share, a local file.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public String imagePath;
}
