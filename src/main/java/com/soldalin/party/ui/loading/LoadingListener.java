/*
 * Supplies the standard loading, empty and retry layouts and binds them. The empty page gets
 * scene-specific text and icon. The loading image's drawable is cached as an AnimationDrawable
 * that setLoading starts and stops. The retry page's reload button calls onRetry. Subclasses
 * implement onRetry and may pass a Scene, which is DEFAULT otherwise.
 */
package com.soldalin.party.ui.loading;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.network.exception.ErrorThrowable;

public abstract class LoadingListener extends LoadingCallback{
    private TextView reloadButton;
    private AnimationDrawable animation;
    private TextView errorText;
    /**
     * Fixed at construction; chooses the empty page's text and icon.
     */
    private Scene scene;

    public LoadingListener() {
        this(Scene.DEFAULT);
    }

    public LoadingListener(Scene scene) {
        this.scene = scene;
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.loading_and_retry_empty;
    }

    @Override
    public int getLoadingLayoutId() {
        return R.layout.loading_loading;
    }

    @Override
    public int getRetryLayoutId() {
        return R.layout.loading_and_retry_retry;
    }

    @Override
    public void bindEmptyView(View targetView) {
        final TextView tv = (TextView) targetView.findViewById(R.id.tvErrorIcon);
        tv.setText(Scene.getEmptyString(this.scene));
        // 0 means no scene icon, so the layout's own drawable is kept.
        int drawable = Scene.getEmptyDrawable(this.scene);
        if(drawable != 0){
            tv.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
        }
    }

    @Override
    public void bindLoadingView(View targetView) {
        final ImageView imageView = (ImageView) targetView.findViewById(R.id.ivAnim);
        // Needs ivAnim's drawable to be an AnimationDrawable, or the cast throws. setLoading
        // before this bind would hit a null animation.
        animation = (AnimationDrawable) imageView.getDrawable();
    }

    @Override
    public void bindRetryView(View targetView) {
        reloadButton = (TextView) targetView.findViewById(R.id.tvReloadButton);
        errorText = (TextView) targetView.findViewById(R.id.tvErrorText);
        reloadButton.setOnClickListener(v -> {
            onReloadClicked(v);
        });
    }

    @Override
    public void onError(ErrorThrowable error) {
        // Hides the secondary error text on every error.
        errorText.setVisibility(View.GONE);
    }

    private void onReloadClicked(View v){
        onRetry();
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Acts only when the requested state differs, so repeated calls do nothing.
        if (isLoading && !animation.isRunning()) {
            animation.start();
        } else if(!isLoading && animation.isRunning()) {
            animation.stop();
        }
    }

    public abstract void onRetry();
}
