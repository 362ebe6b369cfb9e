/*
 * Splash screen shown full-screen under a transparent status bar. It logs an entry event once its
 * data is initialised, and waits for its presenter to call goToMain, which opens MainActivity and
 * closes this screen.
 */
package com.soldalin.party.ui.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.data.LogUploader;

import com.soldalin.party.R;
import com.soldalin.party.app.App;
import com.soldalin.party.ui.StatusBarValue;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.utils.ActivityNavigator;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(LaunchPresent.class)
public class LaunchActivity extends BaseActivity<LaunchPresent> {

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_launch,null);
    }
    @Override
    public void configStatusBar(StatusBarValue value) {
        super.configStatusBar(value);
        // Full-screen mode with a transparent colour lets the launch layout draw under the status
        // bar.
        value.setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
        value.setColor(R.color.transparent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState, View main) {
        LogUploader.getInstance().logEvent("app_entry", LaunchActivity.class.getSimpleName());
    }

    @Override
    protected void initListeners()
    {

    }

    public void goToMain()
    {

        ActivityNavigator.startActivity(this, MainActivity.class);
        // Finishing removes the splash from the back stack, so Back on the main screen does not
        // return here.
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().isAgreement();
    }
}
