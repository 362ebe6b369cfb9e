/*
 * Binds a title bar with a back image, a center title and a right text button, using the
 * test_titlebar_image_string_string layout; instances come only from create(). Config values are
 * copied to the views once in bind. The click handlers read the config's visibility fields and
 * listeners each time they run.
 */
package com.soldalin.party.ui.titlebar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.party.R;

public class ImageStringStringTitleBar implements TitleBarDelegate {
    private TextView titleCenterView;

    private ImageStringStringTitleBar() {
    }

    public static ImageStringStringTitleBar create() {
        return new ImageStringStringTitleBar();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.test_titlebar_image_string_string;
    }


    @Override
    public void bind(Activity activity, ViewGroup root, TitleBarConfig config) {
        titleCenterView = (TextView) root.findViewById(R.id.title_center);
        TextView rightIcon = (TextView) root.findViewById(R.id.title_right);
        ImageView leftIcon = (ImageView) root.findViewById(R.id.title_left);

        titleCenterView.setVisibility(config.centerVisibility);
        rightIcon.setVisibility(config.rightVisibility);
        leftIcon.setVisibility(config.leftVisibility);

        titleCenterView.setText(config.centerText);
        rightIcon.setText(config.rightText);

        // A color of 0 counts as unset, so the layout's color stays; a fully transparent color,
        // whose int value is 0, therefore cannot be applied this way.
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

            // Without a custom listener the back image finishes the activity, when an activity was
            // passed in.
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
            // As with the other regions, a click is dropped when the config's right visibility is
            // not VISIBLE.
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
