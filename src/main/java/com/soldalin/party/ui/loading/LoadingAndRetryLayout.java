/*
 * Switches one screen area between content, loading, empty and retry pages. Each set method puts
 * its view into the FrameLayout in place of the earlier one of that kind, and each show method
 * makes one page visible and sets the others that exist to GONE. The loading, empty and retry
 * views start hidden; the content view keeps its visibility.
 */
package com.soldalin.party.ui.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 加载页容器：内容、加载、空和重试页面叠放在同一个 FrameLayout 中，每次只显示其中一个。
 * 加载、空和重试页面加入时隐藏，所以未切换前只显示内容。
 */
public class LoadingAndRetryLayout extends FrameLayout {
    private View contentView;
    private View loadingView;
    private View emptyView;
    private View retryView;
    private LayoutInflater inflater;

    public LoadingAndRetryLayout(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Removes the old view of the same kind, so each kind holds one view at most; each fills the
     * layout (the content keeps no params of the parent it was taken from).
     */
    private View replaceView(View oldView, View view) {
        if (oldView != null) {
            removeView(oldView);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private View inflate(int layoutId) {
        // Inflated with this layout as parent but not attached; replaceView then gives it
        // match_parent params anyway.
        return inflater.inflate(layoutId, this, false);
    }

    /**
     * A kind without a view leaves the current page showing.
     */
    private void show(View view) {
        if (view == null) {
            return;
        }
        // Only the current view of each kind is touched; other children of this layout keep their
        // visibility.
        for (View child : new View[]{contentView, loadingView, emptyView, retryView}) {
            if (child != null) {
                child.setVisibility(child == view ? View.VISIBLE : View.GONE);
            }
        }
    }

    private View hidden(View view) {
        view.setVisibility(View.GONE);
        return view;
    }

    public boolean isContentShowing() {
        // False before any content is set and while another page is showing.
        return contentView != null && contentView.getVisibility() == View.VISIBLE;
    }

    public void setContentView(View view) {
        // Unlike the other kinds the content is not hidden, so it shows as soon as it is added.
        contentView = replaceView(contentView, view);
    }

    public void setLoadingView(int layoutId) {
        setLoadingView(inflate(layoutId));
    }

    public void setLoadingView(View view) {
        loadingView = hidden(replaceView(loadingView, view));
    }

    public void setEmptyView(int layoutId) {
        setEmptyView(inflate(layoutId));
    }

    public void setEmptyView(View view) {
        emptyView = hidden(replaceView(emptyView, view));
    }

    public void setRetryView(int layoutId) {
        setRetryView(inflate(layoutId));
    }

    public void setRetryView(View view) {
        retryView = hidden(replaceView(retryView, view));
    }

    public void showContent() {
        show(contentView);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showRetry() {
        show(retryView);
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getRetryView() {
        return retryView;
    }
}
