/*
 * Binds the sub publish screen's title bar with a back image, a center title and a right text
 * button; instances come only from create(). bind copies the config's visibilities, texts,
 * non-zero right color and non-zero left image onto the views. It then installs click handlers
 * that read the config again on each click, so the handlers see later changes to its visibility
 * fields or listeners.
 */
package com.soldalin.party.ui.titlebar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.party.R;

public class SubPublishTitleBar implements TitleBarDelegate {
    private SubPublishTitleBar() {
    }

    public static SubPublishTitleBar create() {
        return new SubPublishTitleBar();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.titlebar_sub_publish;
    }


    @Override
    public void bind(Activity activity, ViewGroup root, TitleBarConfig config) {
        TextView titleCenterView = (TextView) root.findViewById(R.id.title_center);
        TextView rightIcon = (TextView) root.findViewById(R.id.title_right);
        ImageView leftIcon = (ImageView) root.findViewById(R.id.title_left);

        titleCenterView.setVisibility(config.centerVisibility);
        rightIcon.setVisibility(config.rightVisibility);
        leftIcon.setVisibility(config.leftVisibility);

        titleCenterView.setText(config.centerText);
        rightIcon.setText(config.rightText);

        // Zero counts as no color and keeps the layout's text color.
        if (config.rightTextColor != 0) {
            rightIcon.setTextColor(config.rightTextColor);
        }

        if (config.leftImage != 0) {
            leftIcon.setImageResource(config.leftImage);
        }

        titleCenterView.setOnClickListener((v) -> {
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

            // The back image finishes the activity unless a custom left listener is set.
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
        rightIcon.setOnClickListener((v) -> {
            // Visibility is checked against the config rather than the view, and the right button
            // has no default action.
            if (config.rightVisibility != View.VISIBLE) {
                return;
            }

            //右边点击事件
            if (config.rightClickListener != null) {
                config.rightClickListener.onClick(v);
            }
        });
    }
}
