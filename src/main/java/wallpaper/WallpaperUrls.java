/*
 * Holds a fixed list of image URLs and returns one chosen at random on each call.
 */
package wallpaper;

import java.util.Random;

public class WallpaperUrls {
    private static final String[] urls = new String[]{
            "http://img6.bdstatic.com/img/image/smallpic/touxiang1215.jpeg",
            "https://img6.bdstatic.com/img/image/smallpic/weiju1215.jpg",
            "http://img6.bdstatic.com/img/image/smallpic/chongwu1215.jpg",
            "http://img6.bdstatic.com/img/image/smallpic/mingxing1215.jpg",
            "http://img6.bdstatic.com/img/image/smallpic/dongman1215.jpg",
            "http://img6.bdstatic.com/img/image/smallpic/duorou1215.jpg",
            "http://img6.bdstatic.com/img/image/smallpic/fengjing1215.jpg",
            "https://img6.bdstatic.com/img/image/smallpic/xiaoqingxin1215.jpeg",
            "http://img6.bdstatic.com/img/image/smallpic/xingkong1215.jpg",
            "http://img6.bdstatic.com/img/image/smallpic/PPT1215.jpg",
    };

    /**
     * nextInt(urls.length) yields 0 to length-1, so with ten entries the index runs 0 to 9 and
     * always stays in range; a new Random is made per call, so repeats are possible.
     */
    public static String randomUrl(){
        Random random = new Random();
        int index = random.nextInt(urls.length);
        return urls[index];
    }
}
