/*
 * Helpers for shrinking images. One decodes a file at a reduced sample size chosen from the wanted
 * width and height. The other re-encodes a bitmap as JPEG at falling quality until it fits within
 * about 100 KB. The sample-size calculation is private and serves only the decoder.
 */
package com.soldalin.party.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

    /**
     * Takes the smaller of the rounded height and width ratios, so neither side ends up far below
     * the request. For example, 4000x3000 against 1000x1000 gives round(3.0)=3 and round(4.0)=4,
     * so 3. The result stays 1 when neither side exceeds the request.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             float reqWidth, float reqHeight) {
        // 源图片的高度和宽度
        final int width = options.outWidth;
        final float height = options.outHeight;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round(height / reqHeight);
            final int widthRatio = Math.round(width / reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 压缩bitmap，不超过100KB时直接返回源file，否则写入目标file并返回
     */
    public static File compressImageToFile(File source,File target,Bitmap bitmap){
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bitmap.compress( Bitmap.CompressFormat.JPEG, 100, os );
            int options = 100;

            // Integer kilobytes, so anything under 103,424 bytes counts as at most 100 and returns
            // the source unchanged.
            int size = os.toByteArray().length/1024;
            if(size<=100) {
                os.close();
                return source;
            }
            //复用上面的ByteArrayOutputStream
            FileOutputStream fos= new FileOutputStream(target);

            // The loop tries qualities 100, 70 and 40. After 40 the quality becomes 10 and the
            // loop stops, so the last buffer written can still be over 100 KB.
            while (os.toByteArray().length/1024 > 100) {
                if(options == 10)
                    break;
                //再次压缩
                os.reset();
                bitmap.compress( Bitmap.CompressFormat.JPEG, options, os );
                options -= 30;
            }

            fos.write( os.toByteArray() );
            fos.flush();
            fos.close();
            os.close();

        } catch (Exception e) {
            // Any exception returns the source file instead of the target.
            return source;
        }
        return target;
    }

    /**
     * 根据需求的宽和高以及图片实际的宽和高计算SampleSize并解码图片
     */
    public static Bitmap decodeSampledBitmap(String pathName, float reqWidth, float reqHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass only fills opts with the image dimensions and yields no bitmap. The
        // second decode uses the computed sample size.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opts);
        opts.inSampleSize = calculateInSampleSize(opts, reqWidth, reqHeight);
        opts.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(pathName, opts);
    }

}
