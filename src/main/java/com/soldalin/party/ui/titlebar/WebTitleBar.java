/*
 * Binds a web page title bar with a back icon, a close button, a center title and an optional
 * right icon; instances come only from create(). bind applies the config and installs the
 * handlers. setTitle then updates the title and is ignored before bind.
 */
package com.soldalin.party.ui.titlebar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.party.R;

public class WebTitleBar implements TitleBarDelegate {
    private ImageView rightIcon;
    private TextView titleView;

    private WebTitleBar() {

    }

    public static WebTitleBar create() {
        return new WebTitleBar();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.titlebar_web;
    }


    @Override
    public void bind(Activity activity, ViewGroup root, TitleBarConfig config) {
        titleView = (TextView) root.findViewById(R.id.tvCenter);
        rightIcon = (ImageView) root.findViewById(R.id.ivRightSpace);
        ImageView leftIcon = (ImageView) root.findViewById(R.id.ivLeft);

        //要留出位置
        if (config.rightImage != 0) {
            rightIcon.setImageResource(config.rightImage);
            rightIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the icon still takes its width in the layout.
            rightIcon.setVisibility(View.INVISIBLE);
        }
        //关闭按钮
        root.findViewById(R.id.ivClose).setOnClickListener((v) -> {
            // The close button always finishes the activity; the config has no listener that can
            // replace this.
            if (activity != null) {
                activity.finish();
            }
        });
        titleView.setVisibility(config.centerVisibility);
        leftIcon.setVisibility(config.leftVisibility);

        titleView.setText(config.centerText);

        if (config.leftImage != 0) {
            leftIcon.setImageResource(config.leftImage);
        }

        titleView.setOnClickListener((v) -> {
            if (config.centerVisibility != View.VISIBLE) {
                return;
            }

            //中间标题栏点击事件
            if (config.centerClickListener != null) {
                config.centerClickListener.onClick(v);
            }
        });

        // Unlike close, the back icon can be replaced by a custom left listener, and it is ignored
        // when the config marks it not visible.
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
        // The right icon has no visibility guard, so its listener runs whenever the icon receives
        // a click.
        rightIcon.setOnClickListener((v) -> {
            if (config.rightClickListener != null) {
                config.rightClickListener.onClick(v);
            }
        });

    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
