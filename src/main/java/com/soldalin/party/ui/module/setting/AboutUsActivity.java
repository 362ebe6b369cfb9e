/*
 * Shows the app's about screen. It displays the version name, copies the wx and web labels to the
 * clipboard with a confirmation dialog, passes the contact label to ActivityNavigator.sendEmail,
 * and opens the terms and privacy pages in WebActivity. Two tap counters run the same way. Five
 * taps on the title bar's center text show a dialog of build details. Five taps on the logo copy
 * matching files from one directory into the hot-fix directory on an io thread, and the logo stays
 * disabled until the copy ends.
 */
package com.soldalin.party.ui.module.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.app.AppConstants;
import com.soldalin.party.app.PrivacyConfig;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.webgroup.WebActivity;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.FileUtils;
import com.soldalin.party.utils.PreferencesHelper;
import com.soldalin.party.utils.SystemUtils;
import com.soldalin.party.utils.ToastUtils;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AboutUsActivity extends BaseActivity {

    /**
     * Counts taps on the title's center text. It goes back to zero each time it reaches five, so
     * the dialog appears on the 5th, 10th, 15th tap and so on.
     */
    private int versionClickCount = 0;
    /**
     * Works the same way as versionClickCount, but for logo taps that start the file copy.
     */
    private int hotFixClickCount = 0;
    /**
     * Assigned in initData and null before that.
     */
    private TextView versionText, webText, contactText, wxText;
    private View logoView;

    private void onVersionClick(View view) {
        // The increment happens before the test. The first tap makes the count 1 and returns; the
        // fifth makes it 5, fails the test and falls through.
        if (++versionClickCount < 5) {
            return;
        }
        // The count is reset before the dialog is built, so the next dialog needs five new taps
        // even if the code below throws.
        versionClickCount = 0;

        try {
            PreferencesHelper.getInstance().getBoolean(AppConstants.appTag, false);

            StringBuilder result = new StringBuilder();
            // Flags of 0 ask only for the basic package info, which already holds versionCode and
            // versionName.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo != null) {
                int versionCode = packageInfo.versionCode;
                String versionName = packageInfo.versionName;
                result.
                        append(String.format("[VERSION_CODE] %s \n", versionCode)).
                        append(String.format("[VERSION_NAME] %s \n", versionName));
            }

            // These values are fixed text in the code. Only the channel and the build time are
            // read, through SystemUtils.
            result.append(String.format("[DEBUG_ABLE] %s \n", false)).
                    append(String.format("[DEBUG_LOG] %s \n", false)).
                    append(String.format("[USE_REAL_SERVER] %s \n", true)).
                    append(String.format("[VER & VERSION_NAME] %1s, %2s \n", "1", "1.0.0")).
                    append(String.format("[channel] %s \n", SystemUtils.getLogTag())).
                    append(String.format("[BUILD_TIME] %s \n", SystemUtils.getBuildTimeValue()));

            // A single-button dialog shows all the lines joined into one message.
            RemindDialogBuilder builder = RemindDialogBuilder.create(this);
            builder.setMessage(result.toString());
            builder.buildSingleDialog().show();

        } catch (Exception e) {
            // Any failure above, such as NameNotFoundException from the package lookup, is only
            // printed, so no dialog appears.
            e.printStackTrace();
        }
    }

    private void onWxClick(Object o) {
        // The clipboard gets the label's text as it is shown, with surrounding spaces trimmed.
        copyWxToClipboard(wxText.getText().toString().trim());
    }

    private void onWebClick(Object o) {
        copyUrlToClipboard(webText.getText().toString().trim());
    }

    private void onContactUsClick(Object o) {
        // The trimmed contact label is handed to sendEmail unchanged.
        ActivityNavigator.sendEmail(this, contactText.getText().toString().trim());
    }

    /**
     * onProtocolClick and onPrivacyClick each pass a title string and a URL to WebActivity.
     * SettingActivity opens the same two pages in the same way.
     */
    private void onProtocolClick(Object o) {
        ActivityNavigator.startActivityWithBundle(this, WebActivity.class, WebActivity.createArgsFull(getString(R.string.title_protocol), "https://api.events.example/Public/static/terms.html", false));
    }

    private void onPrivacyClick(Object o) {
        ActivityNavigator.startActivityWithBundle(this, WebActivity.class, WebActivity.createArgsFull(getString(R.string.title_privacy), PrivacyConfig.PRIVACY_URL, false));
    }

    /**
     * Sets the clipboard to a plain-text clip with no label, then shows a one-button dialog.
     * copyUrlToClipboard differs only in its message resource.
     */
    private void copyWxToClipboard(String content) {
        // getSystemService returns Object, so the cast picks the clipboard type for this service
        // name.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, content));
        RemindDialogBuilder builder = RemindDialogBuilder.create(this);
        builder.setMessageRes(R.string.dialog_wx);
        builder.buildSingleDialog().show();
    }

    private void copyUrlToClipboard(String content) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, content));
        RemindDialogBuilder builder = RemindDialogBuilder.create(this);
        builder.setMessageRes(R.string.dialog_http);
        builder.buildSingleDialog().show();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached here; the caller receives it.
        return inflater.inflate(R.layout.activity_about, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Reads versionText, which initData assigns, so it needs initData to have run first. For
        // example, a version name of 1.2.0 shows as v1.2.0.
        versionText.setText("v" + SystemUtils.getVersionName());
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_about);
        // Each tap on the center text feeds the build-info counter in onVersionClick.
        config.setCenterClickListener(this::onVersionClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View contentView) {
        // Each cast assumes the view with that id in activity_about is a TextView.
        versionText = (TextView) findViewById2(R.id.tvVersion);
        wxText = (TextView) findViewById2(R.id.tvWxDetail);
        contactText = (TextView) findViewById2(R.id.tvContactUs);
        webText = (TextView) findViewById2(R.id.tvWeb);
        logoView = findViewById2(R.id.ivLogo);
    }

    @Override
    protected void initListeners() {

        // Taps go to the whole rows, not to the text views that hold the values.
        clicksById(R.id.rlWx).subscribe(this::onWxClick);
        clicksById(R.id.rlWeb).subscribe(this::onWebClick);
        clicksById(R.id.rlContactUs).subscribe(this::onContactUsClick);

        clicksById(R.id.tvProtocol).subscribe(this::onProtocolClick);
        clicksById(R.id.tvPrivacy).subscribe(this::onPrivacyClick);

        // Uses a plain listener on the same view that handleLogoClicks disables while the copy
        // runs.
        logoView.setOnClickListener(this::onLogoClick);
    }

    private void onLogoClick(View view) {
        handleLogoClicks();
    }

    /**
     * On every fifth tap, this lists the directory from FileUtils.getDir(null). It keeps entries
     * whose names start with hdjfix and copies each into FileUtils.getHotFixDir() under its name
     * with hdjfix removed.
     */
    private void handleLogoClicks() {
        hotFixClickCount++;
        // Below five, the tap is only counted.
        if (hotFixClickCount < 5) return;
        hotFixClickCount = 0;
        ToastUtils.showToast("start");
        // Disabling the logo stops further taps from starting a second copy while this one runs.
        // onCopyFileSuccess, onCopyFileError and onCopyFileComplete all enable it again.
        logoView.setEnabled(false);
        // just() evaluates getDir on the calling thread; the listing, filtering and copying happen
        // on the io scheduler.
        Observable.just(FileUtils.getDir(null))
                .flatMap(file -> Observable.from(file.listFiles()))
                .filter(file -> file != null && file.getName().startsWith("hdjfix"))
                .doOnNext(file -> {
                    // replace removes every occurrence, not only the prefix. For example,
                    // hdjfixpatch.jar is saved as patch.jar, and hdjfixa_hdjfix is saved as a_.
                    File saveFile = new File(FileUtils.getHotFixDir(), file.getName().replace("hdjfix", ""));
                    FileUtils.copyFile(file, saveFile);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCopyFileSuccess, this::onCopyFileError, this::onCopyFileComplete);
    }

    /**
     * Called once for each copied file, so three matching files give three toasts.
     */
    private void onCopyFileSuccess(File file) {
        ToastUtils.showToast("copy success");
        logoView.setEnabled(true);
    }

    private void onCopyFileError(Throwable t) {
        // An error ends the stream. The Throwable is dropped once the logo is enabled again.
        logoView.setEnabled(true);
    }

    private void onCopyFileComplete() {
        // Also runs when no file matches and onCopyFileSuccess never fires, so the logo is still
        // enabled again.
        logoView.setEnabled(true);
    }
}
