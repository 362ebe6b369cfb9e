/*
 * Management screen for one activity. It receives the activity id through the "activityId" extra,
 * passes it to ActivityManagerPresent, and waits for the presenter to call showActivity or
 * showError, while a LoadingHelper over the top area shows loading and retry. Click handlers open
 * the roster, comment, income, detail, invite and message screens, mostly reading the presenter's
 * activityId and loaded activityModel. Turning sign-up back on can first require phone binding
 * through ValidateDefaultPhoneDialog, whose callbacks go to the presenter and come back through
 * onPhoneValidated and showValidateError. Results from the publish and message screens return
 * through onActivityResult.
 */
package com.soldalin.party.ui.module.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.UserSession;

import com.soldalin.party.R;
import com.soldalin.party.model.ActivityManagerModel;
import com.soldalin.party.model.constant.SignStatus;
import com.soldalin.party.model.constant.ValidateCodeType;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.loading.LoadingHelper;
import com.soldalin.party.ui.loading.LoadingListener;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.module.detail.DetailActivity;
import com.soldalin.party.ui.module.publish.PublishActivity;
import com.soldalin.party.ui.module.publish.ValidateDefaultPhoneDialog;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.webgroup.InviteWebActivity;
import com.soldalin.party.ui.webgroup.WebActivity;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.ParamsBuilder;
import com.soldalin.party.utils.ToastUtils;

import nucleus.factory.RequiresPresenter;

/**
 * 活动管理
 */
@RequiresPresenter(ActivityManagerPresent.class)
public class ActivityManagerActivity extends BaseActivity<ActivityManagerPresent> {
    /**
     * Attached to llTopRoot rather than to the whole view, so loading and error states cover only
     * that area.
     */
    private LoadingHelper loadingHelper;
    /**
     * Set in showActivity from the activity card. updateSignStatus writes into it, so it can be
     * used only after showActivity has run.
     */
    private TextView statusView; // 状态
    private TextView signStatusView; // 报名状态文字
    /**
     * Null until showValidatePhone creates it, and null again after onDestroy or onPhoneValidated
     * dismisses it.
     */
    private ValidateDefaultPhoneDialog validateDialog;

    public static Bundle buildArgs(String activityId) {
        // The key "activityId" must match the one onRestoreBundle reads.
        return BundleBuilder.ofString("activityId", activityId).getBundle();
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig titleBarConfig) {
        titleBarConfig.setLayout(ImageStringStringTitleBar.create());
        titleBarConfig.setCenterTextRes(R.string.activity_manager_title);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_manager, null);
    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
        // The presenter needs this id before initViews calls loadActivityModel.
        getPresenter().setActivityId(bundle.getString("activityId"));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The retry repeats the initial load: it shows the loading state and asks the presenter
        // again.
        loadingHelper = new LoadingHelper(findViewById(R.id.llTopRoot), new LoadingListener() {
            @Override
            public void onRetry() {
                loadingHelper.showLoading();
                getPresenter().loadActivityModel();
            }
        });
        loadingHelper.showLoading();
        getPresenter().loadActivityModel();
    }

    @Override
    protected void initData(Bundle savedInstanceState, View wholeView) {
        TextView tvPersonRedNum = findViewById2(R.id.tvPersonRedNum);
        // 评论
        TextView tvCommentRedNum = findViewById2(R.id.tvCommentRedNum);
        // 报名状态
        signStatusView = findViewById2(R.id.tvSignStatus);
    }


    @Override
    protected void initListeners() {
        // 报名统计
        clicksById(R.id.rlSignCount).subscribe(this::onSignCountClick);
        // The comment-count row and the comment row both open CommentManagerActivity, just as the
        // sign-count row and the manager row both open RosterActivity.
        clicksById(R.id.rlCommentCount).subscribe(this::onCommentCountClick);
        clicksById(R.id.rlManager).subscribe(this::onManagerClick);
        // 点评
        clicksById(R.id.rlComment).subscribe(this::onCommentClick);
        // 报名状态
        clicksById(R.id.rlSignStatus).subscribe(this::onSignStatusClick);
        clicksById(R.id.activityLayout).subscribe(this::onActivityClick);
        // 编辑详情
        clicksById(R.id.rlDetailEdit).subscribe(this::onEditClick);
        clicksById(R.id.rlIncome).subscribe(this::onIncomeClick);
        // 邀请合作者
        clicksById(R.id.rlInvite).subscribe(this::onInviteClick, Throwable::printStackTrace);
        // 说明
        clicksById(R.id.rlTogether).subscribe(this::onTogetherClick, Throwable::printStackTrace);
        // 复制创建
        clicksById(R.id.rlCopy).subscribe(this::onCopyClick);
        // 留言
        clicksById(R.id.rlMessage).subscribe(this::onMessageClick);
    }

    private void onSignCountClick(Void aVoid) {
        // Reads activityModel.title, so the activity must have loaded before this row is tapped.
        ActivityNavigator.startActivityWithBundle(this, RosterActivity.class, RosterActivity.createArguments(getPresenter().activityId, getPresenter().activityModel.title));
    }

    private void onCommentCountClick(Void aVoid) {
        ActivityNavigator.startActivityWithBundle(this, CommentManagerActivity.class, CommentManagerActivity.createArguments(getPresenter().activityId));
    }

    private void onTogetherClick(Void aVoid) {
        ActivityNavigator.startActivityWithBundle(this, WebActivity.class,
                WebActivity.createArgsFull(getString(R.string.title_together),
                        "https://api.party-events.example/Public/static/cooperation.html", false));
    }

    private void onCopyClick(Void aVoid) {
        // Shows a loading state and calls the presenter with true. onEditClick makes the same call
        // with false.
        showLoading();
        getPresenter().updateSignStatus(true);
    }

    private void onMessageClick(Void aVoid) {
        // Passes the current message-push flag. 273 is the request code onActivityResult uses to
        // read the updated flag back.
        ActivityNavigator.startActivityWithBundleForResult(this, ActivityMessageActivity.class,
                ActivityMessageActivity.buildArgs(getPresenter().activityId, getPresenter().activityModel.isMessagePushOpen()),
                273);
    }

    private void onManagerClick(Void aVoid) {
        ActivityNavigator.startActivityWithBundle(this, RosterActivity.class, RosterActivity.createArguments(getPresenter().activityId, getPresenter().activityModel.title));
    }

    private void onCommentClick(Void aVoid) {
        ActivityNavigator.startActivityWithBundle(this, CommentManagerActivity.class, CommentManagerActivity.createArguments(getPresenter().activityId));
    }

    private void onSignStatusClick(Void aVoid) {
        // When the apply button is disabled, the toggle is blocked and the button's statusHint is
        // shown as a toast instead.
        if (!getPresenter().activityModel.applyButton.isEnable()) {
            ToastUtils.showToast(getPresenter().activityModel.applyButton.statusHint);
            return;
        }
        // 暂停报名
        if (!getPresenter().activityModel.isSignStop()) {
            // When sign-up is running, stopping it needs confirmation. A named event is committed,
            // and the toggle happens only through onApplyConfirmed, which is registered with
            // setCancelListener on the two-button dialog.
            ParamsBuilder.createNamed("activeManager_stopApply_click").commit();
            RemindDialogBuilder dialogBuilder = RemindDialogBuilder.create(this);
            dialogBuilder.setMessageRes(R.string.dialog_stop_sign);
            dialogBuilder.setCancelListener(this::onApplyConfirmed);
            dialogBuilder.buildDoubleDialog().show();
            // 开始报名
        } else {
            // Reopening sign-up needs a bound phone. Without one, the validation dialog is shown
            // and the toggle waits for onPhoneValidated.
            if (!UserSession.getInstance().isBound()) {
                showValidatePhone();
                return;
            }
            ParamsBuilder.createNamed("activeManager_startApply_click").commit();
            showLoading();
            getPresenter().toggleSignStatus();
        }
    }

    /**
     * Takes a View because it serves as the dialog listener. It shows loading, then toggles
     * sign-up.
     */
    private void onApplyConfirmed(View v) {
        showLoading();
        getPresenter().toggleSignStatus();
    }

    private void onActivityClick(Void aVoid) {
        Bundle bundle = DetailActivity.createArgs(getPresenter().activityId);
        ActivityNavigator.startActivityWithBundle(this, DetailActivity.class, bundle);
    }

    private void onEditClick(Void aVoid) {
        showLoading();
        getPresenter().updateSignStatus(false);
        ParamsBuilder.createNamed("activeManager_edit_click").commit();
    }

    private void onIncomeClick(Void aVoid) {
        ActivityNavigator.startActivityWithBundle(this, ActivityIncomeActivity.class, ActivityIncomeActivity.buildArgs(getPresenter().activityId));
    }

    private void onInviteClick(Void aVoid) {
        ActivityManagerModel am = getPresenter().activityModel;
        // Does nothing until the activity has loaded and has an invitation URL. That URL is passed
        // both as the page address and as the last argument.
        if (am == null || TextUtils.isEmpty(am.invitationUrl)) {
            return;
        }
        Bundle bundle = InviteWebActivity.createInviteArgs(getString(R.string.title_invite),
                am.invitationUrl, am.title, am.getAddress(), am.invitationUrl);
        ActivityNavigator.startActivityWithBundle(this, InviteWebActivity.class, bundle);
        ParamsBuilder.createNamed("activeManager_invitation_click").commit();
    }

    /**
     * Builds the result Intent for the message screen to return. onActivityResult reads
     * "messagePushOpen" back for request code 273.
     */
    public static Intent buildMessageResult(boolean messagePush) {
        Intent intent = new Intent();
        intent.putExtra("messagePushOpen", messagePush);
        return intent;
    }

    public void startPublish() {
        // 256 is the request code after which onActivityResult reloads the activity.
        ActivityNavigator.startActivityWithBundleForResult(this, PublishActivity.class, null, 256);
    }

    public void showValidatePhone() {
        // Each call creates a new dialog and replaces the earlier reference. Image-code refresh
        // and send-code requests go to the presenter, and validation shows loading before asking
        // the presenter to bind the phone. The first image code is requested right after the
        // dialog is shown.
        validateDialog = new ValidateDefaultPhoneDialog(this);
        validateDialog.showWithListener(new ValidateDefaultPhoneDialog.ValidateDialogListener() {
            @Override
            public void onRefreshRequested() {
                getPresenter().loadImgCode();
            }

            @Override
            public void onSendCode(String phone, String imageCode) {
                // The verify code is requested with the SET_SPONSOR type value.
                getPresenter().sendVerifyCode(phone, ValidateCodeType.SET_SPONSOR.getValue(), imageCode);
            }

            @Override
            public void onValidate(String phone, String code) {
                showLoading();
                getPresenter().bindPhone(phone, code);
            }
        });
        getPresenter().loadImgCode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from publish with RESULT_OK reloads the whole card. Returning from the message
        // screen only updates the push flag on the loaded model, and the flag defaults to true if
        // the extra is missing.
        if (requestCode == 256 && resultCode == RESULT_OK) {
            loadingHelper.showLoading();
            getPresenter().loadActivityModel();
        } else if (requestCode == 273 && resultCode == RESULT_OK) {
            boolean isMessageOpen = data.getBooleanExtra("messagePushOpen", true);
            getPresenter().activityModel.setIsMessagePush(isMessageOpen);
        }
    }

    @Override
    protected void onDestroy() {
        // The verify code is reset before the dialog is dismissed and the reference is cleared,
        // the same order onPhoneValidated uses.
        if (validateDialog != null) {
            dismissValidateDialog();
            validateDialog.dismiss();
            validateDialog = null;
        }
        super.onDestroy();
    }

    public void onPhoneValidated(boolean validated) {
        // A false result does nothing and leaves the dialog open. True closes the dialog, commits
        // the start-apply event and toggles sign-up, as onSignStatusClick does for a bound user.
        if (validated) {
            if (validateDialog != null) {
                dismissValidateDialog();
                validateDialog.dismiss();
                validateDialog = null;
            }
            ParamsBuilder.createNamed("activeManager_startApply_click").commit();
            showLoading();
            getPresenter().toggleSignStatus();
        }
    }

    public void updateSignStatus(ActivityManagerModel model) {
        // 开始报名
        boolean isStartSign = SignStatus.SIGNING.isStatus(model);
        // The view is selected whenever the status is not SIGNING. The text comes from isSignStop:
        // open-enroll when sign-up is stopped, stop-enroll otherwise.
        signStatusView.setSelected(!isStartSign);
        signStatusView.setText(model.isSignStop() ? R.string.activity_manager_open_enroll : R.string.activity_manager_enroll_stop);
        // statusView must already be set; showActivity sets it before calling this method.
        model.setActivityStatus(statusView, true);
    }

    public void dismissValidateDialog() {
        // Does nothing when no dialog exists.
        if (validateDialog != null) validateDialog.resetVerifyCode();
    }

    public void showError(ErrorThrowable error) {
        loadingHelper.showError(error);
    }

    /**
     * Fills the activity card on every call, looking up views again inside activityLayout. It sets
     * statusView before updateSignStatus needs it, and each count is formatted into its own string
     * resource.
     */
    public void showActivity(ActivityManagerModel activityModel) {
        loadingHelper.showContent();

        View itemView = findViewById2(R.id.activityLayout);
        statusView = findViewIn(itemView, R.id.tvStatus);

        TextView tvTitle = findViewIn(itemView, R.id.tvTitle);
        tvTitle.setText(activityModel.title);
        TextView tvAddress = findViewIn(itemView, R.id.tvAddress);
        tvAddress.setText(activityModel.getAddress());
        TextView tvPrice = findViewIn(itemView, R.id.tvPrice);
        tvPrice.setText(activityModel.getPrice());
        TextView tvTime = findViewIn(itemView, R.id.tvTime);
        tvTime.setText(activityModel.getTimeType3());
        ImageView ivImage = findViewIn(itemView, R.id.ivImage);
        ImageLoader.loadActivityImageSmall(this, ivImage, activityModel.imgUrl);
        // 人数
        TextView tvSignCount = findViewIn(itemView, R.id.tvSignCount);
        tvSignCount.setText(String.format(getString(R.string.my_activity_sign_num), activityModel.signNum));
        // 评论
        TextView tvCommentCount = findViewIn(itemView, R.id.tvCommentCount);
        tvCommentCount.setText(String.format(getString(R.string.my_activity_comment), activityModel.commentNum));
        // 关注
        TextView tvAttentionCount = findViewIn(itemView, R.id.tvAttentionCount);
        tvAttentionCount.setText(String.format(getString(R.string.my_activity_attention), activityModel.followNum));
        // 报名状态
        updateSignStatus(activityModel);
    }

    public void showValidateError(String msg) {
        // A message that arrives when no dialog is open is dropped.
        if (validateDialog != null) {
            validateDialog.showImageCode(msg);
        }
    }
}
