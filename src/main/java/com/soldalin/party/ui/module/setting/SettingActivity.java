/*
 * Runs the settings screen. From here the user can open feedback, help, about, account, terms and
 * privacy, clear the cache, log out, and check for updates. The logout and account entries are
 * visible only while UserSession reports a login. The cache size is read when the screen starts.
 * Clearing the cache runs at once, and the label resets after a one-second timer; both streams
 * stop when the activity is destroyed. A version check opens VersionActivity right away if
 * UpdateManager already holds a version whose status is not INIT. Otherwise it asks
 * SettingPresent.
 */
package com.soldalin.party.ui.module.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.data.UserSession;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.soldalin.party.R;
import com.soldalin.party.app.PrivacyConfig;
import com.soldalin.party.model.UpdateInfo;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.module.update.UpdateManager;
import com.soldalin.party.ui.module.update.VersionActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.webgroup.WebActivity;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.CacheUtils;
import com.soldalin.party.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(SettingPresent.class)
public class SettingActivity extends BaseActivity<SettingPresent> {

    /**
     * Assigned in initData. updateLoginViews and the cache callbacks need these to be non-null.
     */
    private TextView cacheSizeView, accountView;
    private View logoutView;

    private void onCheckVersionClick(Void unused) {
        checkVersion();
    }

    private void onFeedbackClick(Void unused) {
        ActivityNavigator.startActivity(this, FeedBackActivity.class);
    }

    private void onLogoutClick(Void unused) {
        RemindDialogBuilder builder = RemindDialogBuilder.create(this);
        builder.setMessageRes(R.string.dialog_login_out);
        // As in AccountActivity, the confirming step is wired through setCancelListener.
        builder.setCancelListener(view -> onLogoutConfirmed(view));
        builder.buildDoubleDialog().show();
    }

    private void onLogoutConfirmed(View v) {
        // The session is logged out first, so updateLoginViews sees the logged-out state and hides
        // both entries before finish closes the screen.
        UserSession.getInstance().logout();
        ToastUtils.showToast(R.string.login_out_success);
        updateLoginViews();
        finish();
    }

    private void onHelpClick(Void unused) {
        ActivityNavigator.startActivityWithBundle(this, WebActivity.class, WebActivity.createArgsFull(getString(R.string.title_help_use), "https://api.events.example/Public/static/help/index.html", false));
    }

    private void onClearCacheClick(Void unused) {
        showLoading();
        // clearAllCache runs on the main thread right here. The timer only delays the label reset
        // and hideLoading by 1000 ms.
        CacheUtils.clearAllCache();
        // bindUntilEvent(DESTROY) unsubscribes if the activity is destroyed before the timer
        // fires, so onCacheCleared does not run after that.
        Observable.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(this::onCacheCleared);
    }

    private void onAboutUsClick(Void unused) {
        ActivityNavigator.startActivity(this, AboutUsActivity.class);
    }

    private void onAccountClick(Void unused) {
        ActivityNavigator.startActivity(this, AccountActivity.class);
    }

    private void onProtocolClick(Void unused) {
        ActivityNavigator.startActivityWithBundle(this, WebActivity.class, WebActivity.createArgsFull(getString(R.string.title_protocol), "https://api.events.example/Public/static/terms.html", false));
    }

    private void onPrivacyClick(Void unused) {
        ActivityNavigator.startActivityWithBundle(this, WebActivity.class, WebActivity.createArgsFull(getString(R.string.title_privacy), PrivacyConfig.PRIVACY_URL, false));
    }

    private void onCacheCleared(Long aLong) {
        // The label is set to fixed zero text instead of measuring the cache again.
        cacheSizeView.setText("0.00MB");
        hideLoading();
    }

    private void setCacheSizeText(String size) {
        cacheSizeView.setText(size);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_setting, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // just() computes getCacheSize on the calling thread; only the delivery goes through the
        // schedulers. On error the trace is printed and the label keeps its layout text.
        Observable.just(CacheUtils.getCacheSize()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(this::setCacheSizeText, Throwable::printStackTrace);
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_setting);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View contentView) {
        // The generic findViewById infers each field's type, so no casts are needed.
        logoutView = contentView.findViewById(R.id.tvLoginOut);
        cacheSizeView = contentView.findViewById(R.id.tvCacheSize);
        accountView = contentView.findViewById(R.id.tvAccount);
        // Called here once the views exist, so both entries match the login state when the screen
        // opens.
        updateLoginViews();
    }

    @Override
    protected void initListeners() {
        clicksById(R.id.tvCheckVersion).subscribe(this::onCheckVersionClick);
        clicksById(R.id.tvFeedback).subscribe(this::onFeedbackClick);
        clicksById(R.id.tvLoginOut).subscribe(this::onLogoutClick);
        clicksById(R.id.tvHelp).subscribe(this::onHelpClick);
        clicksById(R.id.llClearCache).subscribe(this::onClearCacheClick);
        clicksById(R.id.idAboutUs).subscribe(this::onAboutUsClick);
        clicksById(R.id.tvAccount).subscribe(this::onAccountClick);
        clicksById(R.id.tvProtocol).subscribe(this::onProtocolClick);
        clicksById(R.id.tvPrivacy).subscribe(this::onPrivacyClick);
    }

    private void updateLoginViews() {
        // Both entries share the same test. Logged in gives VISIBLE; otherwise GONE, which also
        // frees their layout space.
        logoutView.setVisibility(UserSession.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        accountView.setVisibility(UserSession.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    /**
     * 检测版本更新
     */
    private void checkVersion() {
        UpdateInfo updateInfo = UpdateManager.getInstance().getUpdateInfo();
        // Stored info counts only if it is non-null, has a non-null version, and the version's
        // status is not INIT. In that case the screen opens with no network request.
        if (updateInfo != null && updateInfo.version != null && !updateInfo.version.isStatus(UpdateInfo.DownloadStatus.INIT)) {
            ActivityNavigator.startActivityWithAnimation(this, VersionActivity.class, null, R.anim.anim_activity_fade_in, 0);
        } else {
            // SettingPresent hides this loading on every path, whether success, version found, or
            // error.
            showLoading();
            getPresenter().checkUpdate();
        }
    }

    /**
     * Public so SettingPresent can call it when the response has no version. It shows a
     * single-button dialog with a fixed message and button label.
     */
    public void showNewVersionDialog() {
        //如果没有，要提示用户已经是最新版本
        RemindDialogBuilder builder = RemindDialogBuilder.create(this);
        builder.setMessageRes(R.string.dialog_version_new);
        builder.setSureRes(R.string.dialog_well);
        builder.buildSingleDialog().show();
    }
}
