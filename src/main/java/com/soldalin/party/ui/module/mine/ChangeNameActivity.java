/*
 * Edits the user's nickname. The field is filled from the session, and the title bar's right
 * button validates the trimmed text and asks ChangeNamePresent to save it. Empty names and names
 * over 20 characters are refused with a toast. An unchanged name just closes the screen.
 */
package com.soldalin.party.ui.module.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.data.UserSession;

import com.soldalin.party.R;
import com.soldalin.party.model.UserInfo;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.SubPublishTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ToastUtils;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ChangeNamePresent.class)
public class ChangeNameActivity extends BaseActivity<ChangeNamePresent>
{

    private EditText nameEdit;
    
    @Override
    protected View createContentView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.activity_change_name, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        // Reads nameEdit, which initData finds, so initData must run first; a signed-in user is
        // assumed.
        UserInfo userInfo = UserSession.getInstance().getUser();
        nameEdit.setText(userInfo.nickname);
        // Puts the caret after the current nickname so editing starts at the end.
        nameEdit.setSelection(nameEdit.length());
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig titleBarConfig)
    {
        titleBarConfig.setLayout(SubPublishTitleBar.create());
        titleBarConfig.setCenterTextRes(R.string.title_change_name);
        titleBarConfig.setRightTextRes(R.string.dialog_sure);
        titleBarConfig.setRightClickListener(this::onSaveClick);
    }

    private void onSaveClick(View v)
    {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name))
        {
            // An empty or all-space name is refused before any length check.
            ToastUtils.showLongToast(R.string.personal_profile_name_hint);
            return;
        }
        // A name over 20 characters is cut to its first 20 and put back in the field, but it is
        // not saved; the user must tap again. For example, 25 characters become 20 and the method
        // returns. Length counts UTF-16 chars.
        if (name.length() > 20)
        {
            ToastUtils.showLongToast(R.string.tip_nickname_limit);
            name = name.substring(0, 20);
            nameEdit.setText(name);
            return;
        }
        // Comparing with the session nickname avoids a request when nothing changed.
        if (name.equals(UserSession.getInstance().getUser().nickname))
        {
            finish();
            return;
        }
        // Loading is hidden by the presenter on both success and error.
        showLoading();
        getPresenter().changeNickname(name);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View contentView)
    {
        nameEdit = (EditText) findViewById2(R.id.etName);
    }

    @Override
    protected void initListeners()
    {
    }
}
