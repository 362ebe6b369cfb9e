/*
 * Binds a title bar with an image on each side and a text title in the middle; instances come only
 * from create(). bind applies the config's visibilities, the title and any non-zero images. It
 * then installs click handlers that check the config's visibility fields when a click happens.
 * setLeftImage changes the left icon afterwards and needs bind to have run.
 */
package com.soldalin.party.ui.titlebar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.party.R;

public class ImageStringImageTitleBar implements TitleBarDelegate {
    private ImageView leftIcon;

    private ImageStringImageTitleBar() {
    }

    public static ImageStringImageTitleBar create() {
        return new ImageStringImageTitleBar();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.titlebar_image_string_image;
    }


    @Override
    public void bind(Activity activity, ViewGroup root, TitleBarConfig config) {
        TextView titleTextView = (TextView) root.findViewById(R.id.title_center);
        ImageView rightIcon = (ImageView) root.findViewById(R.id.title_right);
        leftIcon = (ImageView) root.findViewById(R.id.title_left);

        titleTextView.setVisibility(config.centerVisibility);
        rightIcon.setVisibility(config.rightVisibility);
        leftIcon.setVisibility(config.leftVisibility);

        titleTextView.setText(config.centerText);

        // A zero image id keeps whatever image the layout already defines.
        if (config.rightImage != 0) {
            rightIcon.setImageResource(config.rightImage);
        }

        if (config.leftImage != 0) {
            leftIcon.setImageResource(config.leftImage);
        }

        titleTextView.setOnClickListener((v) -> {
            if (config.centerVisibility != View.VISIBLE) {
                return;
            }

            //中间标题栏点击事件
            if (config.centerClickListener != null) {
                config.centerClickListener.onClick(v);
            }
        });

        leftIcon.setOnClickListener((v) -> {
            // A left click is ignored while the config marks the left side not visible; otherwise
            // a custom listener wins over the default of finishing the activity.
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
        rightIcon.setOnClickListener((v) -> {
            // The right icon has no default action; without a config listener the click does
            // nothing.
            if (config.rightVisibility != View.VISIBLE) {
                return;
            }

            //右边点击事件
            if (config.rightClickListener != null) {
                config.rightClickListener.onClick(v);
            }
        });
    }

    public void setLeftImage(int resId) {
        leftIcon.setImageResource(resId);
    }
}
