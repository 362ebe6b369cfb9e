/*
 * Shows the update prompt for the shared UpdateInfo and drives the download from it. The confirm
 * button acts on the record's status: INIT checks the network and starts UpDownLoadService, DOING
 * closes the screen while the download continues, and DONE runs the md5-checked install. Each
 * UpdateProgressEvent from the service, and each resume, calls refreshUpdateState, which picks the
 * button text and, through showButtons, which views are visible. Forced updates hide the close and
 * cancel controls and ignore back presses. The activity registers on EventBus when its content
 * view is created and unregisters in onDestroy.
 */
package com.soldalin.party.ui.module.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.model.UpdateInfo;
import com.soldalin.party.model.event.UpdateProgressEvent;
import com.soldalin.party.ui.StatusBarValue;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.utils.FileUtils;
import com.soldalin.party.utils.NetworkUtils;
import com.soldalin.party.utils.SystemUtils;
import com.soldalin.party.utils.ToastUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VersionActivity extends BaseActivity implements View.OnClickListener
{

    private TextView titleView;
    private View closeButton;
    private TextView sureButton;
    private View normalUpdateLine;
    private LinearLayout doubleButtonLayout;
    private TextView cancelButton;
    private View divider;
    private WebView infoWebView;
    private ViewStub progressStub;
    private ProgressBar progressBar;
    private TextView progressText;

    public VersionActivity() {
    }

    private void onCloseClicked(Object ignored) {
        this.onBackPressed();
    }

    private void onSureClicked(Object ignored) {
        UpdateInfo.Version version = UpdateManager.getInstance().getUpdateInfo().version;
        if (version.isStatus(UpdateInfo.DownloadStatus.INIT)) {
            this.checkNetworkAndDownload();
        } else if (version.isStatus(UpdateInfo.DownloadStatus.DOING)) {
            // Closes the screen only; the service keeps downloading in the background.
            this.onBackPressed();
        } else if (version.isStatus(UpdateInfo.DownloadStatus.DONE)) {
            // A failed md5 check sends the record back to INIT and restores the original confirm
            // text, so the next tap downloads again.
            if (!SystemUtils.installIfMatches(this, version.md5)) {
                version.setStatus(UpdateInfo.DownloadStatus.INIT);
                this.showButtons(version.confirmText);
            }
        }
    }

    /**
     * Wired as the warning dialog's cancel listener; when it fires, the download starts over the
     * current connection.
     */
    private void onWifiConfirmClicked(View view) {
        this.startDownloadTask();
    }

    @Override
    public void configStatusBar(StatusBarValue statusBarValue) {
        super.configStatusBar(statusBarValue);
        statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
        statusBarValue.setColor(R.color.transparent);
    }

    @Override
    protected void initData(Bundle bundle, View root) {
        this.titleView = (TextView) this.findViewById2(R.id.tvTitle);
        this.normalUpdateLine = this.findViewById2(R.id.lineUpdateNormal);
        this.doubleButtonLayout = (LinearLayout) this.findViewById2(R.id.llDouble);
        this.divider = this.findViewById2(R.id.divider);
        this.closeButton = this.findViewById2(R.id.ivClose);
        this.cancelButton = (TextView) this.findViewById2(R.id.tvCancel);
        // Cancel clicks go to onClick, which closes the screen only for updates that are not
        // forced.
        this.cancelButton.setOnClickListener(this);
        this.sureButton = (TextView) this.findViewById2(R.id.tvSure);
        this.infoWebView = (WebView) this.findViewById2(R.id.wvInfo);
        this.progressStub = (ViewStub) this.findViewById2(R.id.viewProgress);
    }

    @Override
    protected void initListeners() {
        // Errors from the close-click stream are dropped by the empty handler.
        this.clicks(this.closeButton)
                .subscribe(this::onCloseClicked, (throwable) -> {
                });
        this.clicks(this.sureButton)
                .subscribe(this::onSureClicked);
    }

    @Override
    protected View createContentView(LayoutInflater mInflater) {
        // Paired with the unregister in onDestroy; progress events reach this screen only between
        // the two.
        EventBus.getDefault().register(this);
        return mInflater.inflate(R.layout.activity_update, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        UpdateInfo updateInfo = UpdateManager.getInstance().getUpdateInfo();
        // Passes only when version is set, since the next lines read version, so version must not
        // be null there.
        if (updateInfo == null || updateInfo.version == null) {
            this.finish();
        } else {
            // Forced updates keep the close button's space (INVISIBLE) but remove cancel and its
            // divider entirely (GONE).
            this.closeButton.setVisibility(updateInfo.version.isForce() ? View.INVISIBLE : View.VISIBLE);
            this.titleView.setText(updateInfo.version.title);
            this.divider.setVisibility(updateInfo.version.isForce() ? View.GONE : View.VISIBLE);
            this.cancelButton.setVisibility(updateInfo.version.isForce() ? View.GONE : View.VISIBLE);
            this.cancelButton.setText(updateInfo.version.cancelText);
            this.sureButton.setText(updateInfo.version.confirmText);
            this.infoWebView.loadDataWithBaseURL(null, updateInfo.version.infoCode, "text/html", "UTF-8", null);

            // An already downloaded apk with a matching md5 counts as a finished download
            if (UpdateManager.getInstance().getUpdateInfo().version.isStatus(UpdateInfo.DownloadStatus.INIT)) {
                File file = FileUtils.getApkFile();
                if (file != null && file.exists() && SystemUtils.checkFileMd5(file, updateInfo.version.md5)) {
                    UpdateManager.getInstance().getUpdateInfo().version.setStatus(UpdateInfo.DownloadStatus.DONE);
                }
            }
            // Runs after the file check above, so a matching apk already on disk is shown as DONE
            // straight away.
            this.refreshUpdateState();
        }
    }

    @Override
    public void onBackPressed() {
        // For a forced update, back does nothing.
        if (!UpdateManager.getInstance().getUpdateInfo().version.isForce()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_activity_fade_out);
    }

    @Override
    public void onClick(View v) {
        // onBackPressed repeats this forced check, so the two must agree.
        if (!UpdateManager.getInstance().getUpdateInfo().version.isForce()) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressEvent(UpdateProgressEvent event) {
        this.refreshUpdateState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.refreshUpdateState();
    }

    private void refreshUpdateState() {
        UpdateInfo updateInfo = UpdateManager.getInstance().getUpdateInfo();
        if (updateInfo != null && updateInfo.version != null) {
            UpdateInfo.Version version = updateInfo.version;
            if (version.isStatus(UpdateInfo.DownloadStatus.DOING)) {
                this.showButtons(this.getString(R.string.dialog_download_background));
                // showButtons has just run, so the stub is inflated and progressBar is set; the
                // percent is cut to an int for both the bar and the text.
                this.progressBar.setProgress((int) version.percent);
                this.progressText.setText(String.format(this.getString(R.string.dialog_download_percent), (int) version.percent) + "%");
            } else if (version.isStatus(UpdateInfo.DownloadStatus.DONE)) {
                this.showButtons(this.getString(R.string.dialog_download_version_success));
            } else if (version.isStatus(UpdateInfo.DownloadStatus.INIT)) {
                this.showButtons(version.confirmText);
            }
        } else {
            this.finish();
        }
    }

    private void showButtons(String sureText) {
        UpdateInfo.Version version = UpdateManager.getInstance().getUpdateInfo().version;
        // The stub has a parent only until its first inflate, so the progress views are looked up
        // once. refreshUpdateState depends on this running before it sets progress.
        if (this.progressStub.getParent() != null) {
            this.progressStub.inflate();
            this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
            this.progressText = (TextView) this.findViewById(R.id.tvProgress);
        }
        // The progress area shows only while DOING and replaces the web view. A forced update in
        // DOING hides the whole button row. Cancel and its divider show only in INIT for updates
        // that are not forced.
        this.progressStub.setVisibility(version.isStatus(UpdateInfo.DownloadStatus.DOING) ? View.VISIBLE : View.GONE);
        this.infoWebView.setVisibility(version.isStatus(UpdateInfo.DownloadStatus.DOING) ? View.GONE : View.VISIBLE);
        this.normalUpdateLine.setVisibility(version.isStatus(UpdateInfo.DownloadStatus.DOING) && version.isForce() ? View.GONE : View.VISIBLE);
        this.doubleButtonLayout.setVisibility(version.isStatus(UpdateInfo.DownloadStatus.DOING) && version.isForce() ? View.GONE : View.VISIBLE);
        this.cancelButton.setVisibility(version.isStatus(UpdateInfo.DownloadStatus.INIT) && !version.isForce() ? View.VISIBLE : View.GONE);
        this.divider.setVisibility(version.isStatus(UpdateInfo.DownloadStatus.INIT) && !version.isForce() ? View.VISIBLE : View.GONE);
        this.sureButton.setText(sureText);
    }

    private void startDownloadTask() {
        UpdateInfo updateInfo = UpdateManager.getInstance().getUpdateInfo();
        // From INIT, the record is set to DOING at 0% before the service starts, so the screen
        // shows progress at once and a second tap only redraws.
        if (updateInfo == null || updateInfo.version == null || updateInfo.version.isStatus(UpdateInfo.DownloadStatus.INIT)) {
            updateInfo.version.setPercent(0);
            updateInfo.version.setStatus(UpdateInfo.DownloadStatus.DOING);
            this.refreshUpdateState();
            UpdateManager.getInstance().startDownloadService(this);
        } else {
            this.refreshUpdateState();
        }
    }

    private void checkNetworkAndDownload() {
        if (NetworkUtils.isNetworkAvailable()) {
            // On a non-Wi-Fi connection, a version whose needWifi() is true first shows a warning
            // dialog; otherwise the download starts directly.
            if (!NetworkUtils.isWifi() && UpdateManager.getInstance().getUpdateInfo().version.needWifi()) {
                RemindDialogBuilder builder = RemindDialogBuilder.create(this);
                builder.setMessageRes(R.string.dialog_update_version);
                builder.setCancelListener(this::onWifiConfirmClicked);
                builder.buildDoubleDialog().show();
            } else {
                this.startDownloadTask();
            }
        } else {
            // Without any network, nothing starts and only a toast is shown.
            ToastUtils.showLongToast(R.string.error_no_network);
        }

    }
}
