/*
 * Wraps Glide image loading for the app. Each method builds a request from a URL passed through
 * toLoadable, which adds a Referer header to web URLs. The view loaders then differ only in
 * placeholder and error drawables, bitmap transformations, disk cache strategy and animation. Two
 * methods return RxJava Observables instead of filling a view: loadBitmap emits a decoded Bitmap
 * through a SimpleTarget, and downloadImage blocks on an io thread until Glide has the file. No
 * state is kept between calls.
 */
package com.soldalin.party.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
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


    /**
     * Glide's into must be called on the main thread, so this Observable should be subscribed
     * there; nothing is loaded until subscription.
     */
    public static Observable<Bitmap> loadBitmap(Context context, String url) {
        // Emits once when the bitmap is ready and then completes. A failed load emits an error.
        return Observable.create(s -> {
            com.bumptech.glide.Glide.with(context).load(toLoadable(url)).asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                            // Checking isUnsubscribed keeps a late Glide callback from emitting to
                            // a subscriber that has already gone.
                            if (s != null && !s.isUnsubscribed()) {
                                s.onNext(bitmap);
                                s.onCompleted();
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            if (s != null && !s.isUnsubscribed()) {
                                // Glide can report a failure with a null exception, so a generic
                                // one is made to keep onError from receiving null.
                                s.onError(e != null ? e : new Exception("图片加载失败"));
                            }
                        }
                    });
        });
    }

    /**
     * 下载图片并返回本地文件，失败时返回null
     */
    public static Observable<File> downloadImage(Context context, String url) {
        // The empty string only starts the chain. observeOn moves the flatMap onto the io
        // scheduler, so the blocking get call below does not hold the caller's thread.
        return Observable.just("").observeOn(Schedulers.io())
                .flatMap(s -> {
                    File file = null;
                    try {
                        // Integer.MIN_VALUE for both sizes is Glide's original-size value, so the
                        // source image is fetched unscaled. On any exception, file stays null and
                        // that null is what gets emitted.
                        file = com.bumptech.glide.Glide.with(context).load(toLoadable(url)).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    } catch (Exception e) {
                        Observable.error(new Throwable("图片保存失败"));
                    }
                    return Observable.just(file);
                });
    }

    /**
     * url must not be null, since startsWith is called on it directly.
     */
    private static Object toLoadable(String url) {
        // The prefix test matches both http and https. Anything else, such as a local path, goes
        // to Glide unchanged and without the header.
        if (url.startsWith("http")) {
            // The headers lambda builds a fresh map holding one fixed Referer value each time
            // Glide asks for headers.
            return new GlideUrl(url, () -> {
                Map<String, String> map = new HashMap<>();
                map.put("Referer", "https://api.eventhost.example/");
                return map;
            });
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
        com.bumptech.glide.DrawableTypeRequest<Object> request = com.bumptech.glide.Glide.with(context).load(toLoadable(imageDrawableUrl));
        // RESULT keeps only the decoded, transformed image on disk, not the downloaded source.
        request.diskCacheStrategy(DiskCacheStrategy.RESULT);
        request.into(imageView);
    }

    /**
     * 加载活动大图
     *
     * @param context
     * @param imageView
     * @param imageDrawableUrl
     */
    public static void loadActivityImage(Context context, ImageView imageView, String imageDrawableUrl) {
        com.bumptech.glide.DrawableTypeRequest<Object> request = com.bumptech.glide.Glide.with(context).load(toLoadable(imageDrawableUrl));
        request.placeholder(R.drawable.bg_default_activity);
        request.error(R.drawable.bg_default_activity);
        // ALL stores both the source and the transformed result, so later loads of the same URL at
        // other sizes can reuse the stored source.
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(imageView);
    }

    /**
     * 加载活动小图
     *
     * @param context
     * @param imageView
     * @param imageDrawableUrl
     */
    public static void loadActivityImageSmall(Context context, ImageView imageView, String imageDrawableUrl) {
        com.bumptech.glide.DrawableTypeRequest<Object> request = com.bumptech.glide.Glide.with(context).load(toLoadable(imageDrawableUrl));
        request.placeholder(R.drawable.bg_default_activity_small);
        request.error(R.drawable.bg_default_activity_small);
        // Transformations run in the given order: the image is center-cropped first, then the
        // rounded-corner transformation with arguments 10 and 0 is applied to the cropped result.
        request.bitmapTransform(new CenterCrop(context), new RoundedCornersTransformation(context, 10, 0));
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(imageView);
    }

    /**
     * 加载圆形头像图片
     *
     * @param context
     * @param imageView
     * @param imageDrawableUrl
     */
    public static void loadAvatar(Context context, ImageView imageView, String imageDrawableUrl) {
        com.bumptech.glide.DrawableTypeRequest<Object> request = com.bumptech.glide.Glide.with(context).load(toLoadable(imageDrawableUrl));
        request.placeholder(R.drawable.ic_avatar_default);
        request.error(R.drawable.ic_avatar_default);
        // The circle transformation reshapes only the loaded bitmap; the placeholder and error
        // drawables are shown as they are.
        request.bitmapTransform(new CircleTransformation(context));
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(imageView);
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
        com.bumptech.glide.DrawableTypeRequest<Object> request = com.bumptech.glide.Glide.with(context).load(toLoadable(imageDrawableUrl));
        request.placeholder(R.drawable.bg_default_place);
        request.error(R.drawable.bg_default_place);
        // No disk cache strategy is set here, so Glide's default applies; dontAnimate turns off
        // the fade from placeholder to image.
        request.dontAnimate();
        request.into(imageView);
    }

    /**
     * 加载活动图片
     *
     * @param context
     * @param imageView
     * @param imageDrawableUrl
     */
    public static void loadActivityImageCached(Context context, ImageView imageView, String imageDrawableUrl) {
        com.bumptech.glide.DrawableTypeRequest<Object> request = com.bumptech.glide.Glide.with(context).load(toLoadable(imageDrawableUrl));
        // Only an error drawable is set, with no placeholder, and disk caching keeps just the
        // result, as in loadImage.
        request.error(R.drawable.bg_default_activity);
        request.diskCacheStrategy(DiskCacheStrategy.RESULT);
        request.into(imageView);
    }

    /**
     * 加载活动图片
     *
     * @param context
     * @param imageView
     * @param imageDrawableUrl
     */
    public static void loadActivityImageNoAnim(Context context, ImageView imageView, String imageDrawableUrl) {
        com.bumptech.glide.DrawableTypeRequest<Object> request = com.bumptech.glide.Glide.with(context).load(toLoadable(imageDrawableUrl));
        // Same settings as loadActivityImage, except that dontAnimate turns off the
        // placeholder-to-image transition.
        request.dontAnimate();
        request.placeholder(R.drawable.bg_default_activity);
        request.error(R.drawable.bg_default_activity);
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(imageView);
    }

    /**
     * 加载场地图片，使用圆角矩形变换显示
     *
     * @param context
     * @param imageView
     * @param imageDrawableUrl
     */
    public static void loadPlaceRounded(Context context, ImageView imageView, String imageDrawableUrl) {
        com.bumptech.glide.DrawableTypeRequest<Object> request = com.bumptech.glide.Glide.with(context).load(toLoadable(imageDrawableUrl));
        request.placeholder(R.drawable.bg_default_place);
        request.error(R.drawable.bg_default_place);
        // Same center-crop then rounded-corner chain as loadActivityImageSmall, with the place
        // drawables.
        request.bitmapTransform(new CenterCrop(context), new RoundedCornersTransformation(context, 10, 0));
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(imageView);
    }

    /**
     * 加载赞助商图片，使用圆形图片加载
     *
     * @param context
     * @param imageView
     * @param imageDrawableUrl
     */
    public static void loadSponsorImage(Context context, ImageView imageView, String imageDrawableUrl) {
        com.bumptech.glide.DrawableTypeRequest<Object> request = com.bumptech.glide.Glide.with(context).load(toLoadable(imageDrawableUrl));
        request.placeholder(R.drawable.bg_default_sponsor);
        request.error(R.drawable.bg_default_sponsor);
        // Circle transformation as in loadAvatar, with the sponsor drawables.
        request.bitmapTransform(new CircleTransformation(context));
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(imageView);
    }

    /**
     * Builds exactly the same request as loadPlaceRounded: same drawables, transformations and
     * disk cache strategy.
     */
    public static void loadPlaceRoundedSecondary(Context context, ImageView imageView, String imageDrawableUrl) {
        com.bumptech.glide.DrawableTypeRequest<Object> request = com.bumptech.glide.Glide.with(context).load(toLoadable(imageDrawableUrl));
        request.placeholder(R.drawable.bg_default_place);
        request.error(R.drawable.bg_default_place);
        request.bitmapTransform(new CenterCrop(context), new RoundedCornersTransformation(context, 10, 0));
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(imageView);
    }

}
