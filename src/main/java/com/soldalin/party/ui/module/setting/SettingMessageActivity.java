/*
 * Shows four toggles for message categories, each backed by a boolean preference. initViews sets
 * each toggle from its key, and an unset key shows as on. initListeners writes each new state back
 * under the same key. The matching key strings are the only link between reading and writing.
 */
package com.soldalin.party.ui.module.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.widget.LToggleButton;
import com.soldalin.party.utils.PreferencesHelper;

/**
 * 消息推送界面。
 */
public class SettingMessageActivity extends BaseActivity {

    /**
     * Assigned in initData. initViews and initListeners dereference them, so both need initData to
     * have run first.
     */
    private LToggleButton activityToggle, leaveMessageToggle, commentToggle, systemToggle;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_setting_message, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        //初始化的时候读取选择项的状态值
        activityToggle.setToggleState(PreferencesHelper.getInstance().getBoolean("toggle_activity", true));
        // The default of true means a toggle shows as on until the user turns it off once.
        leaveMessageToggle.setToggleState(PreferencesHelper.getInstance().getBoolean("toggle_leave_message", true));
        commentToggle.setToggleState(PreferencesHelper.getInstance().getBoolean("toggle_comment", true));
        systemToggle.setToggleState(PreferencesHelper.getInstance().getBoolean("toggle_system", true));

    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_setting_message);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View contentView) {
        // The generic findViewById infers LToggleButton, so no cast is needed.
        activityToggle = contentView.findViewById(R.id.tbActivity);
        leaveMessageToggle = contentView.findViewById(R.id.tbLeaveMessage);
        commentToggle = contentView.findViewById(R.id.tbComment);
        systemToggle = contentView.findViewById(R.id.tbSystem);
    }

    @Override
    protected void initListeners() {

        //添加初始选择项状态的监听，监听到之后就保存到配置文件中
        activityToggle.setOnStateChangeListener(on -> PreferencesHelper.getInstance().putBoolean("toggle_activity", on));
        // Each change is saved as it happens; nothing is written when the screen closes.
        leaveMessageToggle.setOnStateChangeListener(on -> PreferencesHelper.getInstance().putBoolean("toggle_leave_message", on));
        commentToggle.setOnStateChangeListener(on -> PreferencesHelper.getInstance().putBoolean("toggle_comment", on));
        systemToggle.setOnStateChangeListener(on -> PreferencesHelper.getInstance().putBoolean("toggle_system", on));

    }

}
