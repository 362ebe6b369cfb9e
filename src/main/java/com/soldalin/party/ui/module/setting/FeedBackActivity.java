/*
 * Collects feedback text, a name and a phone number. bindEditTexts ties the submit view to the
 * content field. A tap shows loading and passes the trimmed fields to FeedBackPresent, which calls
 * back hideLoading and either closeActivity or an error toast.
 */
package com.soldalin.party.ui.module.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(FeedBackPresent.class)
public class FeedBackActivity extends BaseActivity<FeedBackPresent> {

    private EditText contentEdit, nameEdit, phoneEdit;
    private TextView submitView;

    private void onSubmitClick(Void unused) {
        // Loading is shown here and hidden by the presenter on both success and error.
        showLoading();
        String content = contentEdit.getText().toString().trim();
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // The arguments go in the order name, phone, content, to match submitFeedback's parameters
        // rather than the order the fields are read.
        getPresenter().submitFeedback(name, phone, content);
    }

    /**
     * Public so FeedBackPresent can end the screen after a successful submit.
     */
    public void closeActivity() {
        finish();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_feedback, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_feedback);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View contentView) {
        contentEdit = (EditText) findViewById2(R.id.etFeedback);
        nameEdit = (EditText) findViewById2(R.id.etName);
        phoneEdit = (EditText) findViewById2(R.id.etPhone);
        submitView = (TextView) findViewById2(R.id.tvCommit);
    }

    @Override
    protected void initListeners() {
        clicks(submitView).subscribe(this::onSubmitClick);
        // Only contentEdit is bound to submitView; the name and phone fields are not part of that
        // binding.
        bindEditTexts(true, submitView, contentEdit);
    }
}
