/*
 * Edits the text of one publish component: the caller passes the starting text through
 * createArguments, and saving posts the trimmed text as a PublishTextEvent and closes the screen.
 * Empty or blank input only shows a toast, and the text field is also kept across recreation by
 * its @State save and restore.
 */
package com.soldalin.party.ui.module.publish;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.soldalin.party.R;
import com.soldalin.party.model.event.PublishTextEvent;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.SubPublishTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.ToastUtils;

import icepick.State;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>文字组件编辑</p>
 */
public class PublishComponentTextActivity extends BaseActivity {

    @State
    public String text;
    private EditText contentEdit;

    public static Bundle createArguments(String text) {
        BundleBuilder builder = BundleBuilder.ofString("text", text);
        return builder.getBundle();
    }

    // 保存
    private void onSaveClick(View v) {
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtils.showToast(R.string.tip_publish_text);
        } else {
            EventBus.getDefault().post(new PublishTextEvent(contentEdit.getText().toString().trim()));
            finish();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_component_text, null);
    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
        // A missing or empty text argument becomes an empty string, so the editor starts blank.
        text = bundle.getString("text");
        if (TextUtils.isEmpty(text)) text = "";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // contentEdit is assigned in initData, so this needs initData to run first; the cursor is
        // then placed at the end of the text.
        contentEdit.setText(text);
        contentEdit.setSelection(contentEdit.length());
    }

    @Override
    protected void initListeners() {

    }

    // 初始化标题栏
    @Override
    protected void onTitleBarCreated(TitleBarConfig titleBarConfig) {
        SubPublishTitleBar titleBar = SubPublishTitleBar.create();
        titleBarConfig.setLayout(titleBar);
        titleBarConfig.setCenterTextRes(R.string.title_publish_text);
        titleBarConfig.setRightTextRes(R.string.publish_save);
        titleBarConfig.setRightClickListener((v) -> onSaveClick(v));
    }

    @Override
    protected void initData(Bundle savedInstanceState, View contentView) {
        contentEdit = (EditText) findViewById2(R.id.etContent);
    }
}
