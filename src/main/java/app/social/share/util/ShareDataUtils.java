/*
 * Small helpers for preparing share data: a bitmap to JPEG bytes, and a null string to "".
 */
package app.social.share.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ShareDataUtils
{
    /**
     * JPEG at full quality; with needRecycle the bitmap is recycled once encoded.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle)
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        // Recycling is allowed here because compress has already written the bytes to the stream.
        // After this the caller must not draw the bitmap.
        if (needRecycle)
        {
            bitmap.recycle();
        }
        return output.toByteArray();
    }

    public static String nullToEmpty(String value)
    {
        return value == null ? "" : value;
    }
}
