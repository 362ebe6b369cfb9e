/*
 * Binds a gallery title bar with a clickable center title block, a back icon, a right text and a
 * right arrow icon that can be rotated. bind copies text, visibilities and the left image from
 * TitleBarConfig and installs the click handlers. The setters then change the bound views
 * directly, so bind must have run first. The right text gets its click handler only through
 * setRightClickListener, not from the config.
 */
package com.soldalin.party.ui.titlebar;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldalin.party.R;

public class GalleryTitleBar implements TitleBarDelegate {
    private LinearLayout centerLayout;
    private TextView rightView;
    private ImageView rightTypeIcon;
    private TextView titleView;

    @Override
    public int getLayoutResId() {
        return R.layout.titlebar_gallery;
    }

    @Override
    public void bind(Activity activity, ViewGroup root, TitleBarConfig config) {
        centerLayout = (LinearLayout) root.findViewById(R.id.title_center);
        titleView = (TextView) root.findViewById(R.id.tvTitle);
        rightView = (TextView) root.findViewById(R.id.tvRight);
        ImageView leftIcon = (ImageView) root.findViewById(R.id.title_left);
        rightTypeIcon = (ImageView) root.findViewById(R.id.ivTypeRight);

        centerLayout.setVisibility(config.centerVisibility);
        leftIcon.setVisibility(config.leftVisibility);

        titleView.setText(config.centerText);
        rightView.setText(config.rightText);

        if (config.leftImage != 0) {
            leftIcon.setImageResource(config.leftImage);
        }

        centerLayout.setOnClickListener(v -> {
            // The guard reads config.centerVisibility when the click happens, so it follows the
            // config object rather than the view's current visibility.
            if (config.centerVisibility != View.VISIBLE) {
                return;
            }

            //中间标题栏点击事件
            if (config.centerClickListener != null) {
                config.centerClickListener.onClick(v);
            }
        });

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

    }

    public LinearLayout getCenterLayout() {
        return centerLayout;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        // Each call installs a new wrapper, so only the latest listener fires; passing null leaves
        // the view clickable but the click does nothing.
        rightView.setOnClickListener(v -> {
            //右边点击事件
            if (rightClickListener != null) {
                rightClickListener.onClick(v);
            }
        });
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    public void setRightVisibility(boolean value) {
        rightView.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    public void rotateRightIcon(boolean value) {
        // true turns the icon from 0 to 180 degrees and false turns it from 180 back to 0, each
        // over 150 ms, so alternating calls switch between the two orientations.
        ObjectAnimator.ofFloat(rightTypeIcon, "rotation",
                value ? 0 : 180,
                value ? 180 : 0)
                .setDuration(150).start();
    }
}
