/*
 * Multi-type list adapter that renders the detail screen. Each DetailItem type is routed to one
 * delegate: 0 activity head, 1 web content, 2 comment header, 3 empty comments, 4 comment, 5
 * reply. The adapter owns a single WebView and a single countdown subscription that the delegates
 * create. The host must drive them through pauseWebView, resumeWebView, releaseWebView and
 * cancelCountdown to match its lifecycle. The preview flag turns place, sponsor and tag taps into
 * a toast, and subclasses supply the join and report actions.
 */
package com.soldalin.party.ui.module.detail;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.BaseInfo;
import com.soldalin.party.model.DetailItem;
import com.soldalin.party.model.Place;
import com.soldalin.party.model.Sponsor;
import com.soldalin.party.model.Tag;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.MultiItemTypeAdapter;
import com.soldalin.party.ui.listgroup.base.ItemViewDelegate;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.webgroup.WebLoadListener;
import com.soldalin.party.ui.webgroup.WebViewLoader;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.FileUtils;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.Logger;
import com.soldalin.party.utils.TimeFormatUtils;
import com.soldalin.party.utils.ToastUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class DetailAdapter extends MultiItemTypeAdapter<DetailItem> {

    /**
     * When true, place, sponsor and tag taps show a preview toast instead of navigating; price and
     * image taps are not affected.
     */
    private boolean preview;

    /**
     * Each delegate claims exactly one DetailItem.type value, so registration order does not
     * change which delegate binds a row.
     */
    public DetailAdapter(Context context, List<DetailItem> dataList, boolean preview) {
        super(context, dataList);
        this.preview = preview;
        addItemViewDelegate(new ActivityHeadDelegate());
        addItemViewDelegate(new WebContentDelegate());
        addItemViewDelegate(new CommentHeadDelegate());
        addItemViewDelegate(new CommentDelegate());
        addItemViewDelegate(new CommentEmptyDelegate());
        addItemViewDelegate(new ReplyDelegate());
    }

    /**
     * At most one one-second timer runs at a time; binding the head row again cancels the old one
     * before starting a new one.
     */
    private Subscription     countdownSubscription;
    /**
     * Created by the web content delegate on its first bind; null again after releaseWebView,
     * which makes pause and resume do nothing.
     */
    private WebView          webView;
    /**
     * The loader and listener are created on the first http load and reused for retries; both stay
     * null when the content is inline HTML.
     */
    private WebViewLoader    webLoader;
    private WebLoadListener  webListener;

    /**
     * The WebView is removed from its parent before destroy, and the field is cleared so later
     * lifecycle calls skip it.
     */
    public void releaseWebView() {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    public void pauseWebView() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void resumeWebView() {
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Calling this when no timer is running, or after it has already been unsubscribed, does
     * nothing.
     */
    public void cancelCountdown() {
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
            countdownSubscription = null;
        }
    }

    /**
     * Called from the price row, and only when the activity reports that it can be joined.
     */
    public abstract void onJoinClick();

    /**
     * Called from the report link inside the web content row.
     */
    public abstract void onReportClick();

    /**
     * Binds the type 0 row: image, title, sponsor, price, time, place, tags, the tap targets and
     * the live countdown.
     */
    private class ActivityHeadDelegate implements ItemViewDelegate<DetailItem> {


        private void onPriceClick(DetailItem item, View view) {
            if (!item.activityItem.canJoin()) {
                return;
            }
            onJoinClick();
        }

        /**
         * Online activities have no place to open. Offline ones navigate only when a place exists
         * with non-empty lat and lng, the same rule convert uses to show the arrow.
         */
        private void onPlaceClick(DetailItem item, View view) {
            if (preview) {
                ToastUtils.showToast(R.string.tip_preview);
                return;
            }
            if (!item.activityItem.isOnline()) {
                Place place = item.activityItem.place;
                if (place != null && !TextUtils.isEmpty(place.lat) &&
                        !TextUtils.isEmpty(item.activityItem.place.lng)) {
                    ActivityNavigator.startActivityWithBundle(context, DetailPlaceActivity.class,
                            BaseHeaderAndListActivity.idBundle(item.activityItem.place.id));
                }
            }
        }

        private void onSponsorClick(DetailItem item, View view) {
            if (preview) {
                ToastUtils.showToast(R.string.tip_preview);
                return;
            }
            if (item.activityItem.sponsor == null) {
                return;
            }
            ActivityNavigator.startActivityWithBundle(context, DetailSponsorActivity.class,
                    BaseHeaderAndListActivity.idBundle(item.activityItem.sponsor.id));

        }

        /**
         * Opens the image viewer with a one-element list holding the activity image, starting at
         * index 0.
         */
        private void onImageClick(DetailItem item, View view) {
            ArrayList<String> imgUrls = new ArrayList<>();
            imgUrls.add(item.activityItem.imgUrl);
            ActivityNavigator.startActivityWithBundle(context, LargerImageActivity.class, LargerImageActivity.createArgs(imgUrls, 0));
        }

        @Override
        public boolean isForViewType(DetailItem item, int position) {
            return item.type == 0;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_detail_head;
        }

        @Override
        public void convert(ViewHolder holder, DetailItem item, int position) {
            ImageLoader.loadActivityImage(context, (ImageView) holder.getView(R.id.ivImage), item.activityItem.imgUrl);
            holder.setText(R.id.tvTitle, item.activityItem.title);
            Sponsor sponsor = item.activityItem.sponsor;
            holder.setText(R.id.tvSponsor, sponsor != null ? sponsor.name : "");
            holder.setText(R.id.tvPrice, item.activityItem.getPriceDetail());
            holder.setText(R.id.tvTime, item.activityItem.getDetailTime());
            // Appends the distance string that the presenter copied onto the detail, directly
            // after the address.
            holder.setText(R.id.tvPlace, item.activityItem.getAddress() + item.activityItem.distance);
            // Computed with the same rule as onPlaceClick, so the right arrow appears exactly when
            // a place tap will navigate.
            boolean jump = !item.activityItem.isOnline();
            if (jump) {
                Place place = item.activityItem.place;
                jump = place != null && !TextUtils.isEmpty(place.lat) &&
                        !TextUtils.isEmpty(item.activityItem.place.lng);
            }
            TextView tvPlace = (TextView) holder.getView(R.id.tvPlace);
            tvPlace.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_detail_place,
                    0, jump ? R.drawable.ic_arrow_right : 0, 0);
            holder.setOnClickListener(R.id.tvPrice, view -> onPriceClick(item, view));
            holder.setOnClickListener(R.id.tvPlace, view -> onPlaceClick(item, view));
            holder.setOnClickListener(R.id.tvSponsor, view -> onSponsorClick(item, view));
            holder.setOnClickListener(R.id.ivImage, view -> onImageClick(item, view));
            // time countdown
            holder.setVisible(R.id.llCountDownTime, item.activityItem.countTime != 0);
            if (item.activityItem.countTime > 0) {
                // Cancelling first keeps rebinds from stacking timers, and the immediate update
                // fills the digits before the first tick arrives.
                cancelCountdown();
                updateCountdown(holder, item);
                // add countdown
                countdownSubscription = Observable.interval(1000, TimeUnit.MILLISECONDS)
                        .onBackpressureDrop()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick -> {
                            onTick(holder, item, tick);
                        }, error -> {
                        });
            }

            // tags
            List<Tag> tagList = item.activityItem.tagList;
            if (tagList != null && !tagList.isEmpty()) {
                holder.setVisible(R.id.rvTags, true);
                RecyclerView rvTags = (RecyclerView) holder.getView(R.id.rvTags);
                // The tag adapter is attached only the first time, so a later bind keeps the list
                // it was created with.
                if (rvTags.getAdapter() == null) {
                    rvTags.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    rvTags.setAdapter(new CommonAdapter<Tag>(context, R.layout.item_tag_horizontal, item.activityItem.tagList) {

                        private void onTagClick(Tag tag, View view) {
                            if (preview) {
                                ToastUtils.showToast(R.string.tip_preview);
                                return;
                            }
                            //open the specific tag
                            ActivityNavigator.startActivityWithBundle(context, DetailTagActivity.class,
                                    BaseHeaderAndListActivity.idBundle(tag.id));
                        }

                        @Override
                        protected void convert(ViewHolder holder, Tag tag, int itemPosition) {
                            holder.setText(R.id.tvTag, tag.name);
                            holder.setOnClickListener(R.id.tvTag, view -> onTagClick(tag, view));
                        }
                    });
                }
            } else {
                holder.setVisible(R.id.rvTags, false);
            }

        }


        private void onTick(ViewHolder holder, DetailItem item, Long tick) {
            updateCountdown(holder, item);
        }

        /**
         * countTime-- passes the current value and then lowers it, so the digits show the value
         * before the decrement. Three parts are shown as two-digit hours, minutes and seconds, for
         * example 5 becomes "05". Any other result hides the countdown and stops the timer.
         */
        private void updateCountdown(ViewHolder holder, DetailItem item) {
            long[] ints = TimeFormatUtils.splitHms(item.activityItem.countTime--);
            if (ints != null && ints.length == 3) {
                holder.setText(R.id.tvHour, String.format("%02d", ints[0]));
                holder.setText(R.id.tvMinute, String.format("%02d", ints[1]));
                holder.setText(R.id.tvSecond, String.format("%02d", ints[2]));
            } else {
                holder.setVisible(R.id.llCountDownTime, false);
                cancelCountdown();
            }
        }
    }

    /**
     * Binds the type 1 row, building the WebView once and loading the item content. It keeps retry
     * state across page callbacks.
     */
    private class WebContentDelegate implements ItemViewDelegate<DetailItem> {

        /**
         * bound blocks setup after the first bind; loadError is set by error callbacks and cleared
         * before each http load; webCount counts automatic reloads.
         */
        private boolean bound      = false;
        private boolean loadError  = false;
        private int     webCount;

        public WebContentDelegate(){
        }

        private void onReportClick(View view) {
            DetailAdapter.this.onReportClick();
        }

        /**
         * Drops focus from the WebView on touch; returning false lets the WebView still handle the
         * event itself.
         */
        private boolean onWebTouch(View view, MotionEvent event) {
            webView.setFocusable(false);
            webView.setFocusableInTouchMode(false);
            return false;
        }

        @Override
        public boolean isForViewType(DetailItem item, int position) {
            return item.type == 1;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_detail_content;
        }

        @Override
        public void convert(ViewHolder holder, DetailItem item, int position) {
            // Setup runs only on the first bind whose content is non-empty; every later bind does
            // nothing.
            if (!bound && !TextUtils.isEmpty(item.content)) {
                //create rl-show web view
                RelativeLayout rlWeb = (RelativeLayout) holder.getView(R.id.rlWeb);

                // Built on the application context and added to the row's container at full width
                // and wrapped height.
                webView = new WebView(context.getApplicationContext());
                rlWeb.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                //click listener
                holder.setOnClickListener(R.id.tvReport, view -> onReportClick(view));

                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                // Registered under the name ImageListener, which the injected image script calls
                // through window.ImageListener.
                webView.addJavascriptInterface(new ImageJsBridge(context), "ImageListener");
                // Serves cached copies when present and uses the network otherwise; DOM storage,
                // database and app cache are also turned on.
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                settings.setDomStorageEnabled(true);

                settings.setDatabaseEnabled(true);
                settings.setAppCachePath(FileUtils.getDir(FileUtils.DirEnum.WEBCACHE).getPath());
                settings.setAppCacheEnabled(true);
                // The mixed content setting exists only from API 21, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }

                //set web-listener callback
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (webListener != null) {
                            webListener.setProgress(newProgress);
                        }
                        super.onProgressChanged(view, newProgress);
                    }
                });
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        Logger.debug("onPageFinished");
                        // webLoader stays null for inline HTML, so finishing such a page does
                        // nothing here.
                        if (webLoader == null) return;
                        if (loadError) {
                            // 加载失败, 展示重试
                            if (webCount++ >= 1) {
                                webLoader.showError(new ErrorThrowable(-1, AppHolder.getString2(R.string.loading_error_net)));
                            } else {
                                loadContent(item);
                            }
                        } else {
                            webLoader.showContent();
                            // 给每个图片添加点击事件
                            view.loadUrl(buildImageScript());
                            webCount = 0;
                        }
                    }

                    /**
                     * old version
                     */
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        Logger.debug("onReceivedError 老版本");
                        loadError = true;
                    }

                    /**
                     * new version
                     */
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        Logger.debug("onReceivedError");
                        if (request.isForMainFrame()) {
                            loadError = true;
                        }
                    }
                });

                webView.setOnTouchListener((view, event) -> {
                    return WebContentDelegate.this.onWebTouch(view, event);
                });

                // start-to-load content
                loadContent(item);
                webCount = 0;
                bound = true;
            }
        }

        /**
         * Content starting with "http" (https included) is loaded as a URL under the loader's
         * loading, error and content states. Anything else is treated as inline HTML with no base
         * URL and no loader.
         */
        private void loadContent(DetailItem item1) {
            if (item1.content.startsWith("http")) {
                // The listener is created once; its retry clears the error flag, shows loading,
                // reloads the URL and resets the reload count.
                webListener = webListener == null ? new WebLoadListener() {
                    @Override
                    public void onRetry() {
                        loadError = false;
                        webLoader.showLoading();
                        //set-dataSource
                        webView.loadUrl(item1.content);
                        webCount = 0;
                    }
                } : webListener;
                webLoader = webLoader == null ? new WebViewLoader(webView, webListener) : webLoader;
                loadError = false;
                webLoader.showLoading();
                //set-dataSource
                webView.loadUrl(item1.content);
            } else {
                webView.loadDataWithBaseURL(null, item1.content, "text/html", "UTF-8", null);
            }
        }

        /**
         * Script for each img whose class lacks ignore_wx and whose src starts with http: it
         * reports the src through getImageUrl and sets a click handler that calls setImageListener
         * with it.
         */
        private String buildImageScript() {
            return "javascript:(function (){" +
                    "var objs=document.getElementsByTagName(\"img\");" +
                    "var newObjs={};" +
                    "for(var i=0;i<objs.length;i++){" +
                    "var _className=objs[i].className;" +
                    "var _httpReg=/^http.+$/gi;" +
                    "if((_className.indexOf('ignore_wx')==-1)&&_httpReg.test(objs[i].src)){window.ImageListener.getImageUrl(objs[i].src);" +
                    "newObjs[i] = objs[i];" +
                    "objs[i].onclick=function(){" +
                    "window.ImageListener.setImageListener(this.src);};}};" +
                    "})();";
        }
    }

    /**
     * JavaScript bridge that collects the image URLs the page reports and opens the image viewer
     * at the tapped one. The Context is held through a SoftReference, and nothing happens once it
     * has been cleared.
     */
    private static class ImageJsBridge extends BaseInfo {
        private ArrayList<String> imageUrls = new ArrayList<>();
        private SoftReference<Context> contextRef;

        public ImageJsBridge(Context context) {
            contextRef = new SoftReference<>(context);
        }

        /**
         * Appends every reported URL in call order; a reload of the page reports its images again
         * into the same list.
         */
        @JavascriptInterface
        public void getImageUrl(String url) {
            imageUrls.add(url);
        }

        /**
         * indexOf gives the first matching position, or -1 if the tapped URL was never reported.
         */
        @JavascriptInterface
        public void setImageListener(String url) {
            if (contextRef != null) {
                if (contextRef.get() != null) {
                    Context context = contextRef.get();
                    ActivityNavigator.startActivityWithBundle(context, LargerImageActivity.class,
                            LargerImageActivity.createArgs(imageUrls, imageUrls.indexOf(url)));
                }
            }
        }
    }

    /**
     * Type 2 row: a fixed comment header layout with nothing to bind.
     */
    private class CommentHeadDelegate implements ItemViewDelegate<DetailItem> {

        @Override
        public boolean isForViewType(DetailItem item, int position) {
            return item.type == 2;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_detail_comment_head;
        }

        @Override
        public void convert(ViewHolder holder, DetailItem item, int position) {
        }
    }

    /**
     * Type 4 row: shows the comment's avatar, text, formatted time and author name.
     */
    private class CommentDelegate implements ItemViewDelegate<DetailItem> {

        @Override
        public boolean isForViewType(DetailItem item, int position) {
            return item.type == 4;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_detail_comment;
        }

        @Override
        public void convert(ViewHolder holder, DetailItem item, int position) {
            ImageLoader.loadAvatar(context, (ImageView) holder.getView(R.id.ivAvatar), item.comment.avatar);
            holder.setText(R.id.tvContent, item.comment.content);
            holder.setText(R.id.tvTime, item.comment.getTime());
            holder.setText(R.id.tvName, item.comment.name);
        }
    }

    /**
     * Type 3 row: a fixed empty-comments layout with nothing to bind.
     */
    private class CommentEmptyDelegate implements ItemViewDelegate<DetailItem> {

        @Override
        public boolean isForViewType(DetailItem item, int position) {
            return item.type == 3;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_detail_comment_null;
        }

        @Override
        public void convert(ViewHolder holder, DetailItem item, int position) {
        }
    }

    /**
     * Type 5 row: binds a reply with the same fields as a comment, in the reply layout.
     */
    private class ReplyDelegate implements ItemViewDelegate<DetailItem> {

        @Override
        public void convert(ViewHolder holder, DetailItem item, int position) {
            ImageLoader.loadAvatar(context, (ImageView) holder.getView(R.id.ivAvatar), item.comment.avatar);
            holder.setText(R.id.tvContent, item.comment.content);
            holder.setText(R.id.tvTime, item.comment.getTime());
            holder.setText(R.id.tvName, item.comment.name);
        }

        @Override
        public boolean isForViewType(DetailItem item, int position) {
            return item.type == 5;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_detail_reply;
        }
    }
}
