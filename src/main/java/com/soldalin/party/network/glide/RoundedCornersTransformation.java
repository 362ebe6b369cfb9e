/*
 * Rounds the corners of a bitmap for Glide without scaling or cropping. The source is drawn
 * through a clamped shader into a round rectangle inset by margin on every side, on a bitmap the
 * size of the source. The requested output size is ignored.
 */
package com.soldalin.party.network.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 将图片四角裁成圆角，radius 为圆角半径，margin 为四周留白（单位 px）
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private final int radius;
    private final int margin;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        super(context);
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Paint paint = new Paint();
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(result);
        // With a 100x80 source and margin 5 the rectangle spans 5..95 by 5..75; the shader is not
        // shifted, so the image stays in place and the margin cuts off its outer edge.
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        canvas.drawRoundRect(rect, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Both parameters are part of the id, so Glide caches each radius and margin pair on its
        // own.
        return "com.soldalin.party.network.glide.RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ")";
    }
}
