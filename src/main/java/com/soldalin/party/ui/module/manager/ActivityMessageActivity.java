/*
 * Screen with one toggle that turns message push on or off for an activity. Arguments come from
 * buildArgs and are read in onRestoreBundle. A toggle change shows loading and asks
 * ActivityMessagePresent to save the setting. The presenter reports back through
 * applyToggleResult, which sets the toggle and returns the resulting state to the caller as the
 * activity result.
 */
package com.soldalin.party.ui.module.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.widget.LToggleButton;
import com.soldalin.party.utils.BundleBuilder;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ActivityMessagePresent.class)
public class ActivityMessageActivity extends BaseActivity<ActivityMessagePresent> {
    private String activityId;
    private LToggleButton toggleButton;
    private boolean messagePushOpen;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_activity_message, null);
    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
        // The keys must match those written in buildArgs; a missing boolean reads as false.
        activityId = bundle.getString("aId");
        messagePushOpen = bundle.getBoolean("messagePushOpen");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // toggleButton is assigned in initData, so this relies on initData having run before
        // initViews.
        toggleButton.setToggleState(messagePushOpen);
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig titleBarConfig) {
        titleBarConfig.setLayout(ImageStringStringTitleBar.create());
        titleBarConfig.setCenterTextRes(R.string.title_activity_message);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View view) {
        toggleButton = (LToggleButton) findViewById2(R.id.tbMessage);
    }

    @Override
    protected void initListeners() {
        toggleButton.setOnStateChangeListener((newState)->{
            savePushSetting(newState);
        });
    }

    private void savePushSetting(boolean newState) {
        showLoading();
        getPresenter().updatePushSetting(activityId,newState);
    }

    public static Bundle buildArgs(String aId,boolean messagePushOpen){
        BundleBuilder builder = BundleBuilder.ofString("aId",aId);
        builder.putBoolean("messagePushOpen",messagePushOpen);
        return builder.getBundle();
    }

    /**
     * 应用修改的结果
     * @param network 请求是否成功
     * @param newState 请求设置的状态
     */
    public void applyToggleResult(boolean network,boolean newState){
        // On failure the toggle is put back to the opposite of the requested state and newState is
        // flipped to match, so messagePushOpen and the result both hold the state actually in
        // effect. Example: requesting true with network false leaves the toggle off and returns
        // false.
        toggleButton.setToggleState(network ? newState : !newState);
        if(!network){
            newState = (newState ? false : true);
        }
        this.messagePushOpen = newState;
        setResult(RESULT_OK, ActivityManagerActivity.buildMessageResult(newState));
    }
}
