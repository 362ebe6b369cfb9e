/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birth date, phone and the
 * WeChat, QQ and Sina bindings. Clicks open dialogs or other screens, and edits go to
 * PersonalPresent. Its callbacks hide the loading state and redraw through showUserInfo or
 * refreshBindViews. Most decisions read the user held by UserSession rather than a local copy.
 * Results come back two ways: onActivityResult for request codes 273 and 17, and EventBus events
 * for gallery picks, third-party logins, phone changes and upload progress. For that reason the
 * bus registration spans createContentView to onDestroy.
 */
package com.soldalin.party.ui.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.UserSession;

import com.soldalin.party.R;
import com.soldalin.party.model.UserInfo;
import com.soldalin.party.model.constant.ThirdPlatform;
import com.soldalin.party.model.event.GalleryEvent;
import com.soldalin.party.model.event.LoginEvent;
import com.soldalin.party.model.event.RefreshPhoneEvent;
import com.soldalin.party.model.event.UploadProgressEvent;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.dialog.TimeDialogBuilder;
import com.soldalin.party.ui.dialog.UploadFileProgressDialog;
import com.soldalin.party.ui.loading.LoadingHelper;
import com.soldalin.party.ui.loading.LoadingListener;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.module.login.ResetPwdPhoneActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ImageLoader;
import com.soldalin.party.utils.TimeFormatUtils;
import com.soldalin.socialshare.base.Platform;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 简介：个人资料页
 */
@RequiresPresenter(PersonalPresent.class)
public class PersonalActivity extends BaseActivity<PersonalPresent> {

    private ImageView avatarView;
    private TextView nameView;
    private TextView sexView;
    private TextView timeView;
    private TextView weChatNumView, qqNumView, sinaNumView;
    private TextView weChatBindView, qqBindView, sinaBindView;
    private RelativeLayout sexLayout;
    /**
     * Created lazily by onUploadProgressEvent on the first progress update. It is cleared when the
     * upload completes or the activity is destroyed.
     */
    private UploadFileProgressDialog uploadDialog;
    private LoadingHelper loadingHelper;
    private TextView phoneNumView;
    private TextView phoneBindView;

    /**
     * Hides the row when the account is null or not bound, but still writes the name, or empty
     * text for null.
     */
    private void showAccountName(TextView itemView, UserInfo.Account account) {
        itemView.setVisibility(account == null || !account.isBand() ? View.GONE : View.VISIBLE);
        itemView.setText(account != null ? account.name : "");
    }

    /**
     * Text, colour and selected state follow one flag. Bound gives personal_profile_already_bind
     * with textA7A9AD; unbound gives personal_profile_not_bind with textF66926.
     */
    private void setBindStatus(TextView itemView, boolean bound) {
        itemView.setText(bound ? R.string.personal_profile_already_bind : R.string.personal_profile_not_bind);
        itemView.setTextColor(getResources().getColor(bound ? R.color.textA7A9AD
                : R.color.textF66926));
        itemView.setSelected(bound);
    }

    /**
     * Null or empty text hides the view, so a user without a phone shows no number row.
     */
    private void setOptionalText(TextView itemView, String text) {
        itemView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        itemView.setText(text);
    }

    /**
     * The title fills both the heading and the message template. The dialog's sure listener is
     * what calls unbindAccount with the given platform value.
     */
    private void showUnbindDialog(String title, final int platform) {
        RemindDialogBuilder builder = RemindDialogBuilder.create(this);
        builder.setTitle(getString(R.string.dialog_unbind_third, title));
        builder.setMessage(getString(R.string.dialog_unbind_content, title));
        builder.setSureRes(R.string.dialog_cancel);
        builder.setCancelRes(R.string.dialog_sure);
        builder.setSureListener(v -> unbindAccount(platform, v));
        builder.buildDoubleDialog().show();
    }

    /**
     * 检查手机是否绑定，没有绑定就提示去绑定
     */
    private boolean checkPhoneBound() {
        // Returns true when it has shown the bind-phone prompt. In the three account handlers a
        // true result stops the unbind flow, so a binding can be removed only while a phone is
        // bound.
        if (!UserSession.getInstance().getUser().isBandPhone()) {
            RemindDialogBuilder builder = RemindDialogBuilder.create(this);
            builder.setMessageRes(R.string.dialog_bind_phone);
            builder.setSureRes(R.string.title_bind);
            builder.setCancelListener(this::toBindPhone);
            builder.buildDoubleDialog().show();
            return true;
        }
        return false;
    }

    private void unbindAccount(int platform, View view) {
        // Loading is shown first; PersonalPresent.unbindAccount hides it in both its success and
        // error handlers.
        showLoading();
        getPresenter().unbindAccount(platform);
    }

    private void toBindPhone(View view) {
        // Request code 273 makes onActivityResult redraw from the session user on RESULT_OK.
        ActivityNavigator.startActivityWithBundleForResult(this, BindPhoneActivity.class, null, 273);
    }

    private void updateBirth(long birth) {
        // Skips the request when the picked value equals the stored birth; for example, stored
        // "1000" and picked 1000 return early. The check parses the stored string, while the
        // request sends the date as formatted by TimeFormatUtils.
        if (!TextUtils.isEmpty(UserSession.getInstance().getUser().birth)
                && birth == Long.valueOf(UserSession.getInstance().getUser().birth)) {
            return;
        }
        showLoading();
        getPresenter().updateSexOrBirth(null, TimeFormatUtils.formatDate(birth));
    }

    private void updateSex(int sex) {
        showLoading();
        // The sex code is sent as its decimal string with birth null, so only sex is updated.
        getPresenter().updateSexOrBirth(String.valueOf(sex), null);
    }

    private void toBindPhoneFromHint(View view) {
        ActivityNavigator.startActivityWithBundleForResult(this, BindPhoneActivity.class, null, 273);
    }

    private void toCheckOldPhone(View view) {
        // Started without a request code, so nothing from this screen arrives in onActivityResult.
        ActivityNavigator.startActivityWithBundle(this, CheckOldPhoneActivity.class, CheckOldPhoneActivity.createArgs(false));
    }

    private void openAvatarPicker(Void v) {
        // Tags the gallery request with this class name; onGalleryEvent accepts only events
        // carrying the same tag.
        ActivityNavigator.openGalleryCrop(this, PersonalActivity.class.getName());
    }

    private void toChangeName(Void v) {
        // Shares request 273 with phone binding, so a successful rename is shown by redrawing the
        // session user.
        ActivityNavigator.startActivityWithBundleForResult(this, ChangeNameActivity.class, null, 273);
    }

    private void onQqClick(Void v) {
        // A bound account goes to the unbind dialog, guarded by checkPhoneBound. An unbound one
        // starts QQ authorization, whose result returns as a LoginEvent.
        if (UserSession.getInstance().getUser().isBandQQ()) {
            if (checkPhoneBound()) {
                return;
            }
            showUnbindDialog(getString(R.string.personal_profile_qq), ThirdPlatform.QQ.getValue());
        } else {
            ActivityNavigator.launchThirdPartyAuth(this, Platform.QQ);
        }
    }

    private void onWeChatClick(Void v) {
        if (UserSession.getInstance().getUser().isBandWeChat()) {
            if (checkPhoneBound()) {
                return;
            }
            showUnbindDialog(getString(R.string.personal_profile_wei_xin), ThirdPlatform.WECHAT.getValue());
        } else {
            // With a phone bound, binding WeChat first passes through CheckOldPhoneActivity in
            // WeChat mode with request 17, and onActivityResult then starts WeChat authorization.
            // Without a phone, authorization starts at once.
            if (UserSession.getInstance().getUser().isBandPhone()) {
                ActivityNavigator.startActivityWithBundleForResult(this, CheckOldPhoneActivity.class, CheckOldPhoneActivity.createArgs(true), 17);
            } else {
                ActivityNavigator.launchThirdPartyAuth(this, Platform.WEIXIN);
            }
        }
    }

    private void onSinaClick(Void v) {
        if (UserSession.getInstance().getUser().isBandSina()) {
            if (checkPhoneBound()) {
                return;
            }
            showUnbindDialog(getString(R.string.personal_profile_wei_bo), ThirdPlatform.SINA.getValue());
        } else {
            ActivityNavigator.launchThirdPartyAuth(this, Platform.SINA);
        }
    }

    private void onBirthClick(Void v) {

        TimeDialogBuilder option = TimeDialogBuilder.create(this);
        option.setTitleRes(R.string.personal_profile_time);
        option.setTimeListener(this::updateBirth);
        option.buildDateDialog().show();
    }

    private void onSexClick(Void v) {
        TimeDialogBuilder option = TimeDialogBuilder.create(this);
        option.setTitleRes(R.string.personal_profile_sex);
        // The label currently shown, trimmed, becomes the picker's subtitle.
        option.setSubtitle(sexView.getText().toString().trim());
        option.setSexListener(this::updateSex);
        option.buildSexPickerDialog().show();
    }


    private void onChangePwdClick(Void v) {
        // Keyed on UserSession.isBound rather than the user's isBandPhone. When it is false, the
        // dialog's cancel listener leads to phone binding; otherwise password reset starts with
        // the stored phone number.
        if (!UserSession.getInstance().isBound()) {
            RemindDialogBuilder builder = RemindDialogBuilder.create(this);
            builder.setMessageRes(R.string.personal_profile_hint_bind_phone);
            builder.setSureRes(R.string.personal_profile_go_bind);
            builder.setCancelListener(this::toBindPhoneFromHint);
            builder.buildDoubleDialog().show();
        } else {
            ActivityNavigator.startActivityWithBundle(this, ResetPwdPhoneActivity.class, ResetPwdPhoneActivity.createArguments(UserSession.getInstance().getUser().phone));
        }
    }


    private void onPhoneClick(Void v) {
        // A bound phone leads through a confirmation to CheckOldPhoneActivity in non-WeChat mode,
        // with no request code. An unbound phone goes straight to BindPhoneActivity with request
        // 273.
        if (UserSession.getInstance().getUser().isBandPhone()) {
            RemindDialogBuilder builder = RemindDialogBuilder.create(this);
            builder.setMessageRes(R.string.dialog_personal_change_phone);
            builder.setSureRes(R.string.dialog_personal_change_bind);
            builder.setCancelListener(this::toCheckOldPhone);
            builder.buildDoubleDialog().show();
        } else {
            ActivityNavigator.startActivityWithBundleForResult(this, BindPhoneActivity.class, null, 273);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below stay
        // active for the activity's whole life.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.activity_personal, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // loadingHelper is built in initData, so this relies on the base class calling initData
        // before initViews.
        loadingHelper.showLoading();
        getPresenter().loadUserInfo();
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig titleBar) {
        titleBar.setLayout(ImageStringStringTitleBar.create());
        titleBar.setCenterTextRes(R.string.title_personal);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View rootView) {
        avatarView = findViewById2(R.id.ivHead);
        nameView = findViewById2(R.id.tvName);
        sexView = findViewById2(R.id.tvSex);
        sexLayout = findViewById2(R.id.rlSex);
        timeView = findViewById2(R.id.tvTime);
        phoneBindView = findViewById2(R.id.tvPhoneBind);
        weChatBindView = findViewById2(R.id.tvWeiXinBind);
        qqBindView = findViewById2(R.id.tvQQBind);
        sinaBindView = findViewById2(R.id.tvSinaBind);
        phoneNumView = findViewById2(R.id.tvPhoneNum);
        weChatNumView = findViewById2(R.id.tvWeiXinNum);
        qqNumView = findViewById2(R.id.tvQQNum);
        sinaNumView = findViewById2(R.id.tvSinaNum);
        // Retry repeats the initial load started in initViews.
        loadingHelper = new LoadingHelper(rootView, new LoadingListener() {
            @Override
            public void onRetry() {
                loadingHelper.showLoading();
                getPresenter().loadUserInfo();
            }
        });
        // Replays the presenter's pending upload event so the progress UI reappears if an upload
        // is still running. The event is null when none is running, and the handler then returns.
        onUploadProgressEvent(getPresenter().uploadEvent);
    }

    @Override
    protected void initListeners() {
        // The handlers take a Void that every subscription passes as null; only their side effects
        // matter.
        clicksById(R.id.rlAvatar).subscribe(v -> openAvatarPicker(null));
        clicksById(R.id.llName).subscribe(v -> toChangeName(null));
        clicksById(R.id.rlTime).subscribe(v -> onBirthClick(null));
        clicks(sexLayout).subscribe(v -> onSexClick(null));
        clicksById(R.id.tvChangPwd).subscribe(v -> onChangePwdClick(null));
        clicks(phoneBindView).subscribe(v -> onPhoneClick(null));
        clicks(qqBindView).subscribe(v -> onQqClick(null));
        clicks(weChatBindView).subscribe(v -> onWeChatClick(null));
        clicks(sinaBindView).subscribe(v -> onSinaClick(null));
    }

    public void showError(ErrorThrowable errorThrowable) {
        loadingHelper.showError(errorThrowable);
    }

    public void showUserInfo(UserInfo info) {
        // Content is revealed first, then filled in.
        loadingHelper.showContent();
        ImageLoader.loadAvatar(this, avatarView, info.avatar);
        nameView.setText(info.nickname);
        // Sex code 0 shows unknown, 1 shows man, and any other value shows woman.
        sexView.setText(info.sex == 0 ? R.string.activity_roster_manager_unknown
                : info.sex == 1 ? R.string.personal_profile_man : R.string.personal_profile_woman);
        // An empty birth shows blank text; otherwise the string is parsed as a long and formatted
        // by TimeFormatUtils.
        timeView.setText(TextUtils.isEmpty(info.birth) ? "" : TimeFormatUtils.formatDate(Long.valueOf(info.birth)));
        refreshBindViews(info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Code 273 covers phone binding and rename and
        // is redrawn from the session user. Code 17 is the old-phone check before WeChat binding,
        // after which WeChat authorization starts.
        if (resultCode == RESULT_OK) {
            if (requestCode == 273) {
                showUserInfo(UserSession.getInstance().getUser());
            } else if (requestCode == 17) {
                ActivityNavigator.launchThirdPartyAuth(this, Platform.WEIXIN);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops further bus events; the dialog is then dismissed so it does
        // not outlive the activity.
        EventBus.getDefault().unregister(this);
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
        super.onDestroy();
    }

    @Subscribe
    public void onGalleryEvent(GalleryEvent event) {
        // Only gallery results tagged by openAvatarPicker are handled, and only the first selected
        // path is uploaded.
        if (event.isExtraData(PersonalActivity.class.getName())) {
            getPresenter().uploadAvatar(event.data.get(0));
        }
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // QQ and Sina bind with openId and token; WeChat answers with an auth code only, sent as the token.
        if (event.isLoginSuccess) {
            showLoading();
            if (event.mPlatform == Platform.QQ) {
                getPresenter().bindAccount(ThirdPlatform.QQ.getValue(), event.mParams.getOpenId(), event.mParams.getAccessToken());
            } else if (event.mPlatform == Platform.WEIXIN) {
                getPresenter().bindAccount(ThirdPlatform.WECHAT.getValue(), null, event.mParams.getCode());
            } else if (event.mPlatform == Platform.SINA) {
                getPresenter().bindAccount(ThirdPlatform.SINA.getValue(), event.mParams.getOpenId(), event.mParams.getAccessToken());
            }
        }
    }

    @Subscribe
    public void onRefreshPhoneEvent(RefreshPhoneEvent event) {
        // Redraws the binding rows from the session user; nothing in the event is read.
        refreshBindViews(UserSession.getInstance().getUser());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadProgressEvent(UploadProgressEvent event) {
        // A null event comes from initData when no upload is pending, and events for other screens
        // are dropped by their tag.
        if (event == null || !event.isExtraData(PersonalActivity.class.getName())) {
            return;
        }
        // showLoadingDialog switches to the plain loading indicator and skips the progress dialog.
        if (event.showLoadingDialog) {
            showLoading();
            return;
        }


        uploadDialog = uploadDialog == null ? new UploadFileProgressDialog(this) : uploadDialog;
        // Once every file is uploaded, the progress dialog closes and loading stays up while the
        // presenter saves the URL into the profile. onAvatarUploaded or onAvatarUploadError then
        // hides it.
        if (event.isAllUpload) {
            if (uploadDialog != null && uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
            uploadDialog = null;
            showLoading();
        } else {
            // Partial progress hides the loading indicator and passes the event to the progress
            // dialog.
            hideLoading();
            uploadDialog.updateProgress(event);
        }
    }

    public void refreshBindViews(UserInfo user) {
        // Number and name rows are set before the bound or not-bound labels, all from the same
        // UserInfo.
        setOptionalText(phoneNumView, user.phone);
        showAccountName(weChatNumView, user.weChatAccount);
        showAccountName(qqNumView, user.qqAccount);
        showAccountName(sinaNumView, user.sinaAccount);

        setBindStatus(phoneBindView, user.isBandPhone());
        setBindStatus(weChatBindView, user.isBandWeChat());
        setBindStatus(qqBindView, user.isBandQQ());
        setBindStatus(sinaBindView, user.isBandSina());
    }

}
