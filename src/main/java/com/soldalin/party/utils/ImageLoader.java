package com.soldalin.party.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.h.d_2;
import com.bumptech.glide.load.resource.bitmap.e_2;
import com.bumptech.glide.o.i.c_2;
import com.bumptech.glide.o.j.g;
import com.soldalin.party.R;
import com.soldalin.party.network.glide.CircleTransformation;
import com.soldalin.party.network.glide.RoundedCornersTransformation;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Glide图片加载工具类
 */
public class ImageLoader {


    public static Observable<Bitmap> loadBitmap(Context context, String url) {
        // Emits once when the bitmap is ready and then completes. A failed load emits nothing, so
        // subscribers may never get a terminal event.
        return Observable.create(s -> {
            com.bumptech.glide.g.u(context).q(toLoadable(url)).L()
                    .m(new g<Bitmap>() {
                        @Override
                        public void a(Bitmap bitmap, c_2<? super Bitmap> transition) {
                            if (s != null && !s.isUnsubscribed()) {
                                s.onNext(bitmap);
                                s.onCompleted();
                            }
                        }
                    });
        });
    }

    /**
     * 下载图片并返回本地文件，失败时返回null
     */
    public static Observable<File> downloadImage(Context context, String url) {
        // The Glide get() call blocks, so the work is moved onto the io scheduler first.
        return Observable.just("").observeOn(Schedulers.io())
                .flatMap(s -> {
                    File file = null;
                    try {
                        file = (File) com.bumptech.glide.g.u(context).q(toLoadable(url)).N(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    } catch (Exception e) {
                        // The error observable created here is discarded; a failure falls through
                        // and emits a null file.
                        Observable.error(new Throwable("图片保存失败"));
                    }
                    return Observable.just(file);
                });
    }

    private static Object toLoadable(String url) {
        // Only http(s) URLs get the Referer header; other strings such as local paths go to Glide
        // as they are.
        if (url.startsWith("http")) {
            d_2 glideUrl = new d_2(url, () -> {
                Map<String, String> map = new HashMap<>();
                map.put("Referer", "https://api.eventhost.example/");
                return map;
            });
            return glideUrl;
        } else {
            return url;
        }
    }

    /**
     * 加载原图
     *
     * @param context
     * @param imageView
     * @param imageDrawableUrl
     */
    public static void loadImage(Context context, ImageView imageView, String imageDrawableUrl) {
        com.bumptech.glide.c_2 request = com.bumptech.glide.g.u(context).q(toLoadable(imageDrawableUrl));
        request.B(DiskCacheStrategy.RESULT);
        request.l(imageView);
    }

    /**
     * 加载活动大图
     *
     * @param context
     * @param imageView
     * @param imageDrawableUrl
     */
    public static void loadActivityImage(Context context, ImageView imageView, String imageDrawableUrl) {
        com.bumptech.glide.c_2 request = com.bumptech.glide.g.u(context).q(toLoadable(imageDrawableUrl));
        request.G(R.drawable.bg_default_activity);
        request.C(R.drawable.bg_default_activity);
        request.B(DiskCacheStrategy.ALL);
        request.l(imageView);
    }

    /**
     * 加载活动小图
     *
     * @param context
     * @param imageView
     * @param imageDrawableUrl
     */
    public static void loadActivityImageSmall(Context context, ImageView imageView, String imageDrawableUrl) {
        com.bumptech.glide.c_2 request = com.bumptech.glide.g.u(context).q(toLoadable(imageDrawableUrl));
        request.G(R.drawable.bg_default_activity_small);
        request.C(R.drawable.bg_default_activity_small);
        // The center-crop transform runs before the rounding, so corners are cut from the cropped
        // image.
        request.w(new e_2(context), new RoundedCornersTransformation(context, 10, 0));
        request.B(DiskCacheStrategy.ALL);
        request.l(imageView);
    }

    /**
     * 加载圆形头像图片
     *
     * @param context
     * @param imageView
     * @param imageDrawableUrl
     */
    public static void loadAvatar(Context context, ImageView imageView, String imageDrawableUrl) {
        com.bumptech.glide.c_2 request = com.bumptech.glide.g.u(context).q(toLoadable(imageDrawableUrl));
        request.G(R.drawable.ic_avatar_default);
        request.C(R.drawable.ic_avatar_default);
        request.w(new CircleTransformation(context));
        request.B(DiskCacheStrategy.ALL);
        request.l(imageView);
    }

    /**
     * 加载场地图片
     * 场地默认图片是自定义图片
     *
     * @param context
     * @param imageView
     * @param imageDrawableUrl
     */
    public static void loadPlaceImage(Context context, ImageView imageView, String imageDrawableUrl) {
        com.bumptech.glide.c_2 request = com.bumptech.glide.g.u(context).q(toLoadable(imageDrawableUrl));
        request.G(R.drawable.bg_default_place);
        request.C(R.drawable.bg_default_place);
        request.x();
        request.l(imageView);
    }

    /**
     * 加载活动图片
     *
     * @param context
     * @param imageView
     * @param imageDrawableUrl
     */
    public static void loadActivityImageCached(Context context, ImageView imageView, String imageDrawableUrl) {
        com.bumptech.glide.c_2 request = com.bumptech.glide.g.u(context).q(toLoadable(imageDrawableUrl));
        request.C(R.drawable.bg_default_activity);
        request.B(DiskCacheStrategy.RESULT);
        request.l(imageView);
    }

    /**
     * 加载活动图片
     *
     * @param context
     * @param imageView
     * @param imageDrawableUrl
     */
    public static void loadActivityImageNoAnim(Context context, ImageView imageView, String imageDrawableUrl) {
        com.bumptech.glide.c_2 request = com.bumptech.glide.g.u(context).q(toLoadable(imageDrawableUrl));
        request.x();
        request.G(R.drawable.bg_default_activity);
        request.C(R.drawable.bg_default_activity);
        request.B(DiskCacheStrategy.ALL);
        request.l(imageView);
    }

    /**
     * 加载场地图片，使用圆角矩形变换显示
     *
     * @param context
     * @param imageView
     * @param imageDrawableUrl
     */
    public static void loadPlaceRounded(Context context, ImageView imageView, String imageDrawableUrl) {
        com.bumptech.glide.c_2 request = com.bumptech.glide.g.u(context).q(toLoadable(imageDrawableUrl));
        request.G(R.drawable.bg_default_place);
        request.C(R.drawable.bg_default_place);
        request.w(new e_2(context), new RoundedCornersTransformation(context, 10, 0));
        request.B(DiskCacheStrategy.ALL);
        request.l(imageView);
    }

    /**
     * 加载赞助商图片，使用圆形图片加载
     *
     * @param context
     * @param imageView
     * @param imageDrawableUrl
     */
    public static void loadSponsorImage(Context context, ImageView imageView, String imageDrawableUrl) {
        com.bumptech.glide.c_2 request = com.bumptech.glide.g.u(context).q(toLoadable(imageDrawableUrl));
        request.G(R.drawable.bg_default_sponsor);
        request.C(R.drawable.bg_default_sponsor);
        request.w(new CircleTransformation(context));
        request.B(DiskCacheStrategy.ALL);
        request.l(imageView);
    }

    public static void loadPlaceRoundedSecondary(Context context, ImageView imageView, String imageDrawableUrl) {
        com.bumptech.glide.c_2 request = com.bumptech.glide.g.u(context).q(toLoadable(imageDrawableUrl));
        request.G(R.drawable.bg_default_place);
        request.C(R.drawable.bg_default_place);
        request.w(new e_2(context), new RoundedCornersTransformation(context, 10, 0));
        request.B(DiskCacheStrategy.ALL);
        request.l(imageView);
    }

}
