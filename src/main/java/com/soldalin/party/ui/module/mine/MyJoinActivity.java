/*
 * Shows a title bar titled title_my_join over content inflated from activity_my_join. The three
 * setup hooks are empty, so no data is loaded and no listeners are bound here.
 */
package com.soldalin.party.ui.module.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.module.base.BaseActivity;

public class MyJoinActivity extends BaseActivity
{
    @Override
    protected void onTitleBarCreated(TitleBarConfig config)
    {
        config.setLayout(ImageStringStringTitleBar.create()).setCenterTextRes(R.string.title_my_join);
    }

    @Override
    protected View createContentView(LayoutInflater inflater)
    {
        // Inflating with a null parent means the root's layout_ attributes in the layout file are
        // ignored.
        return inflater.inflate(R.layout.activity_my_join,null);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View view) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {

    }
}
