/*
 * Supplies the layouts and view binding for a page's loading, retry and empty states, and shows a
 * web page's load progress on a progress bar. The bind methods keep the progress bar and the error
 * text in fields, and setProgress and onError use those fields later, so the matching view has to
 * be bound before either is called. Subclasses supply onRetry, which runs when the retry view is
 * tapped. The Scene given at construction picks the empty view's text and icon.
 */
package com.soldalin.party.ui.webgroup;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.loading.LoadingCallback;
import com.soldalin.party.ui.loading.Scene;

public abstract class WebLoadListener extends LoadingCallback
{

    /**
     * Set only in bindRetryView, and onError dereferences it, so the retry view must be bound
     * before an error is reported.
     */
    private TextView errorText;
    private Scene scene;
    /**
     * Set only in bindLoadingView, and setProgress dereferences it.
     */
    private ProgressBar progressBar;

    /**
     * Uses Scene.DEFAULT for the empty view's text and icon.
     */
    public WebLoadListener() {
        this(Scene.DEFAULT);
    }

    public WebLoadListener(Scene scene) {
        this.scene = scene;
    }

    @Override
    public int getLoadingLayoutId() {
        return R.layout.web_loading;
    }

    @Override
    public int getRetryLayoutId() {
        return R.layout.loading_and_retry_retry;
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.loading_and_retry_empty;
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void bindEmptyView(View view) {
        TextView tvErrorIcon = (TextView) view.findViewById(R.id.tvErrorIcon);
        tvErrorIcon.setText(Scene.getEmptyString(scene));

        // A zero resource id means no icon, so the icon the layout already gives the view is left
        // in place.
        int did = Scene.getEmptyDrawable(scene);
        if (did != 0) {
            // The icon goes in the top slot, above the text.
            tvErrorIcon.setCompoundDrawablesWithIntrinsicBounds(0, did, 0, 0);
        }
    }

    @Override
    public void bindLoadingView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.pBar);
    }

    @Override
    public void bindRetryView(View view) {
        TextView reloadButton = (TextView) view.findViewById(R.id.tvReloadButton);
        errorText = (TextView) view.findViewById(R.id.tvErrorText);
        // The tap listener is on the whole retry view, not only the reload button, so a tap
        // anywhere in it calls onRetry.
        view.setOnClickListener(this::onReloadClick);
    }

    private void onReloadClick(View view) {
        onRetry();
    }

    @Override
    public void onError(ErrorThrowable throwable) {
        errorText.setVisibility(View.GONE);
    }

    public abstract void onRetry();

    public void setProgress(int progress) {
        // At 98 or more the bar is hidden. Below that it is shown again if hidden, and values
        // under 10 are raised to 10: 5 shows as 10, 40 as 40.
        if (progress >= 98) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(progress < 10 ? 10 : progress);
        }
    }
}
