/*
 * The constructor finds the target's slot in its parent and puts a new LoadingAndRetryLayout there
 * with the target's layout params. It then installs the three pages and calls the bind methods in
 * the order retry, loading, empty. The show methods tell the callback whether loading is running
 * before switching pages, and showError passes the error to onError first. The static default ids
 * are read only during construction, so they must be set before a helper is built.
 */
package com.soldalin.party.ui.loading;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.soldalin.party.network.exception.ErrorThrowable;

/** 加载页 帮助类：把目标内容包裹到 LoadingAndRetryLayout 中，切换内容、加载、空和错误页面。
 *    布局id不为0时优先使用布局id，否则使用对应的view；
 *    回调未提供时使用默认布局（为0则不设置）
  */
public class LoadingHelper implements LoadingView {
    /**
     * Shared by every instance and used only when the callback supplies no page; 0 leaves that
     * page unset.
     */
    public static int defaultLoadingLayout;
    public static int defaultEmptyLayout;
    public static int defaultRetryLayout;

    /**
     * Used when the caller passes null. All its hasX checks are false, so only the static defaults
     * apply, and its bind methods do nothing.
     */
    public LoadingCallback defaultConfig = new LoadingCallback() {
        @Override
        public void bindRetryView(View targetView) {

        }
    };

    public LoadingAndRetryLayout layout;
    protected LoadingCallback config;


    public LoadingHelper(Object target, LoadingCallback config) {
        Context context;
        ViewGroup parentView;
        this.config = (config != null) ? config : defaultConfig;

        if(target instanceof Activity){
            Activity activity = (Activity)target;
            context = activity;
            // For an Activity, the wrapped content is the first child of the content frame (see
            // oldContent below).
            parentView = (ViewGroup) activity.findViewById(android.R.id.content);
        } else if(target instanceof Fragment){
            Fragment fragment = (Fragment) target;
            FragmentActivity activity = fragment.getActivity();
            // Needs the fragment's view to exist already; before it is created, getView() returns
            // null and this throws.
            parentView = (ViewGroup) fragment.getView().getParent();
            context = activity;
        } else if(target instanceof View){
            View view = (View) target;
            context = view.getContext();
            parentView = (ViewGroup) view.getParent();
        } else {
            // Reached for any other type, including null, since instanceof is false for null.
            throw new IllegalArgumentException("the argument's type must be Fragment or Activity: init(context)");
        }



        int childCount = parentView.getChildCount();
        int index = 0;
        // If oldContent is not found, index stays 0. Example: a target View at child 2 of 3 gives
        // index 2, so the wrapper takes the same position.
        View oldContent = target instanceof View ? (View) target : parentView.getChildAt(0);
        for (int i = 0; i < childCount; i++) {
            if (parentView.getChildAt(i) == oldContent) {
                index = i;
                break;
            }
        }

        // Removed first so the old content has no parent when it is handed to the new layout.
        parentView.removeView(oldContent);
        LoadingAndRetryLayout contentParent = new LoadingAndRetryLayout(context);
        parentView.addView(contentParent, index, oldContent.getLayoutParams());
        contentParent.setContentView(oldContent);

        // Pages are installed before binding so each bind call receives the installed view.
        applyLoading(this.config, contentParent);
        applyRetry(this.config, contentParent);
        applyEmpty(this.config, contentParent);
        this.config.bindRetryView(contentParent.getRetryView());
        this.config.bindLoadingView(contentParent.getLoadingView());
        this.config.bindEmptyView(contentParent.getEmptyView());
        this.layout = contentParent;
    }

    /**
     * Used the same way as applyLoading and applyRetry. Example: id 0 with a non-null getEmptyView
     * installs that view; neither set with defaultEmptyLayout 0 installs no page.
     */
    private void applyEmpty(LoadingCallback config, LoadingAndRetryLayout contentParent) {
        if (config.hasEmptyView()) {
            int emptyLayoutId = config.getEmptyLayoutId();
            if (emptyLayoutId != 0) {
                // 加载空页面布局
                contentParent.setEmptyView(emptyLayoutId);
            } else {
                // 空页面View
                contentParent.setEmptyView(config.getEmptyView());
            }
        } else {
            if (defaultEmptyLayout != 0)
                contentParent.setEmptyView(defaultEmptyLayout);
        }
    }

    private void applyLoading(LoadingCallback config, LoadingAndRetryLayout contentParent) {
        if (config.hasLoadingView()) {
            int loadingLayoutId = config.getLoadingLayoutId();
            if (loadingLayoutId != 0) {
                // 加载布局
                contentParent.setLoadingView(loadingLayoutId);
            } else {
                // 加载View
                contentParent.setLoadingView(config.getLoadingView());
            }
        } else {
            if (defaultLoadingLayout != 0)
                contentParent.setLoadingView(defaultLoadingLayout);
        }
    }

    private void applyRetry(LoadingCallback config, LoadingAndRetryLayout contentParent) {
        if (config.hasRetryView()) {
            int retryLayoutId = config.getRetryLayoutId();
            if (retryLayoutId != 0) {
                // 加载布局
                contentParent.setRetryView(retryLayoutId);
            } else {
                contentParent.setRetryView(config.getRetryView());
            }
        } else {
            if (defaultRetryLayout != 0)
                contentParent.setRetryView(defaultRetryLayout);
        }
    }

    public void showContent(){
        // When the content already shows nothing changes, and the loading state is left as it was.
        if(!layout.isContentShowing()){
            this.config.setLoading(false);
            layout.showContent();
        }
    }

    public void showLoading(){
        // Set before switching so a LoadingListener starts its animation as the page appears.
        this.config.setLoading(true);
        layout.showLoading();
    }

    @Override
    public void showError(ErrorThrowable error){
        // Stops loading first, then lets the callback update the retry views for this error before
        // they are shown.
        this.config.setLoading(false);
        this.config.onError(error);
        layout.showRetry();
    }

    @Override
    public void showEmpty(){
        this.config.setLoading(false);
        layout.showEmpty();
    }


}
