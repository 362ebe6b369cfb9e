/*
 * Fills in AbsLoadMoreWrapper with a text row whose content follows the last result. With no error
 * the row shows the loading text and binding it requests the next page; after loadFailed it shows
 * an end or error text and requests nothing. Callers report each page through loadComplete or
 * loadFailed, both of which clear the running-request flag.
 */
package com.soldalin.party.ui.listgroup.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.loading.Scene;

/**
 * The list screens' load-more row, a TextView from the scene's layout. It shows the layout's
 * loading text while a page is requested; after loadFailed it shows either the scene's end text
 * (code 1004, the page came back empty) or an error text that retries when tapped.
 */
public class LoadMoreWrapper extends AbsLoadMoreWrapper {
    private final Scene scene;
    private CharSequence loadingText;
    private ErrorThrowable error;
    private int sourceSize;

    public LoadMoreWrapper(RecyclerView.Adapter adapter, Scene scene) {
        super(adapter);
        this.scene = scene;
    }

    /**
     * A page arrived: the row goes back to loading, and the next bind asks for the next page.
     */
    public void loadComplete() {
        error = null;
        setLoadingMore(false);
    }

    /**
     * sourceSize is handed to the scene's end text, which for DETAIL_OTHER differs when it is 0.
     */
    public void loadFailed(ErrorThrowable throwable, int sourceSize) {
        this.error = throwable;
        this.sourceSize = sourceSize;
        setLoadingMore(false);
        // Only the last row is redrawn; with noMore set there is no row to update.
        if (hasLoadMoreRow()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    protected View createLoadMoreView(ViewGroup parent) {
        TextView view = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(Scene.getLoadingMoreViewLayout(scene), parent, false);
        // The layout's own text is kept as the loading text before any bind replaces it.
        loadingText = view.getText();
        return view;
    }

    @Override
    protected boolean bindLoadMoreView(View loadMoreView) {
        TextView textView = (TextView) loadMoreView;
        // A recycled row may still carry the retry listener, so it is cleared before the new state
        // is set.
        textView.setOnClickListener(null);
        textView.setClickable(false);
        if (error == null) {
            textView.setText(loadingText);
            return true;
        }
        if (error.code == 1004) {
            textView.setText(Scene.getLoadingMoreNoDataText(scene, sourceSize));
        } else {
            // -1001 is no network; every other code means the request reached a server that failed it.
            textView.setText(Scene.getLoadMoreErrorText(scene, error.code != -1001));
            textView.setOnClickListener(v -> retry(textView));
        }
        return false;
    }

    private void retry(TextView textView) {
        // Clearing the error first makes the rebind show the loading text, then requestLoadMore
        // sends the page request directly.
        error = null;
        bindLoadMoreView(textView);
        requestLoadMore();
    }
}
