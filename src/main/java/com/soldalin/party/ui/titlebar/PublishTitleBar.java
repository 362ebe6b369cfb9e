/*
 * Binds the publish flow's title bar: a title, a back icon, and preview and next buttons whose
 * clicks reach ItemListener as indices 0 and 1. Button clicks go through RxView streams that are
 * throttled to one per 800 ms and tied to the activity's lifecycle, so bind needs an
 * RxAppCompatActivity. The setters adjust the preview and next buttons after bind.
 */
package com.soldalin.party.ui.titlebar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.soldalin.party.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class PublishTitleBar implements TitleBarDelegate {

    private TextView previewView;
    private TextView nextView;

    private ItemListener listener;
    private View[] clickableViews = new View[2];

    public PublishTitleBar(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.titlebar_publish;
    }

    @Override
    public void bind(Activity activity, ViewGroup root, TitleBarConfig config) {
        TextView titleTextView = (TextView) root.findViewById(R.id.title_center);
        nextView = (TextView) root.findViewById(R.id.tvNext);
        previewView = (TextView) root.findViewById(R.id.tvPreView);
        ImageView leftIcon = (ImageView) root.findViewById(R.id.title_left);

        titleTextView.setText(config.centerText);
        nextView.setText(config.rightText);

        previewView.setSelected(true);

        // The preview button takes its visibility from the config's right visibility, while the
        // next button takes its text from rightText.
        previewView.setVisibility(config.rightVisibility);

        leftIcon.setOnClickListener((v) -> {
            if (config.leftVisibility != View.VISIBLE) {
                return;
            }

            if (config.leftClickListener == null) {
                if (activity != null) {
                    //点击事件，退出当前页面
                    activity.finish();
                }
            } else {
                //点击事件，自定义
                config.leftClickListener.onClick(v);
            }

        });

        // Position in this array is the index sent to the listener: 0 for preview, 1 for next.
        View[] views = new View[]{previewView, nextView};

        for (int i = 0; i < clickableViews.length; i++) {
            clickableViews[i] = views[i];
            final int index = i;
            // throttleFirst passes the first click and drops further clicks for the next 800 ms,
            // so a fast double tap gives one callback.
            Observable<Void> clickObservable = RxView.clicks(clickableViews[i])
                    .throttleFirst(800, TimeUnit.MILLISECONDS);
            // The cast throws ClassCastException for any other activity type. bindUntilEvent ends
            // the subscription when the activity is destroyed.
            clickObservable.compose(((RxAppCompatActivity) activity).bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe((viewClickEvent) -> onItemClick(index, viewClickEvent), Throwable::printStackTrace);
        }
    }

    private void onItemClick(int index, Void event) {
        listener.onItemSelected(index);
    }

    public void setPreviewVisibility(int visibility) {
        previewView.setVisibility(visibility);
    }

    public void setNextEnabled(boolean enabled) {
        nextView.setEnabled(enabled);
    }

    public void setNextText(int textRes) {
        nextView.setText(textRes);
    }

    public interface ItemListener {

        void onItemSelected(int tabIndex);

    }
}
