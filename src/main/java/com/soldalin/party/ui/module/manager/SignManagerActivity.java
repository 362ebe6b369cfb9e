/*
 * Sets up a screen whose only configured part is the title bar, using ImageStringStringTitleBar
 * with the title_sign_manager text. createContentView returns null, and initViews, initData and
 * initListeners are empty, so no content, data or click handling is set up here.
 */
package com.soldalin.party.ui.module.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;

public class SignManagerActivity extends BaseActivity{

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_sign_manager);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View contentView) {

    }

    @Override
    protected void initListeners() {

    }
}
