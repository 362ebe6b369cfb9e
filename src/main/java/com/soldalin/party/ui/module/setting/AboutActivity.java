/*
 * Shows the installed version, contact rows and a protocol link, plus a hidden diagnostic dialog.
 * Five taps on the title's centre text open a dialog listing the Tinker patch state, fixed build
 * flags and the install channel. The WeChat and web rows copy their trimmed text to the clipboard
 * and confirm with a dialog. The contact row starts an email to its text, and the protocol link
 * opens WebActivity. initData looks up the TextViews that initViews and initListeners later read.
 */
package com.soldalin.party.ui.module.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.soldalin.party.R;
import com.soldalin.party.app.App;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.ui.HotFixResultService;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.webgroup.WebActivity;

/**
 * @Description: 关于
 */
public class AboutActivity extends BaseActivity
{

    private TextView versionView;
    /**
     * Counts title taps toward the diagnostic dialog; it resets only when the dialog is triggered,
     * so taps count however far apart they are.
     */
    int clickCount = 0;

    /**
     * The text shown in these views is exactly what gets copied or emailed.
     */
    TextView wxView,contactUsView,webView;

    @Override
    protected View createContentView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.activity_about,null);
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config)
    {
        // five clicks show the hot-fix and build info
        config.setLayout(ImageStringStringTitleBar.create()).setCenterTextRes(R.string.title_about)
                .setCenterClickListener(v->{
                    clickCount++;
                    // Example: taps one to four only raise the count; the fifth reaches 5, resets
                    // it to 0 and builds the dialog, and the next dialog needs five more taps.
                    if (clickCount >= 5){
                        clickCount = 0;
                        // Any exception while gathering the info, such as missing metaData, is
                        // printed and no dialog is shown.
                        try
                        {
                            // GET_META_DATA is needed so that appInfo.metaData is filled for the
                            // channel lookup below.
                            ApplicationInfo appInfo = App.getInstance().getApplicationContext().getPackageManager()
                                    .getApplicationInfo(App.getInstance().getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
                            StringBuilder stringBuilder = new StringBuilder();
                            Tinker tinker = Tinker.with(App.getInstance().getApplicationContext());
                            // With a patch loaded, the patch id, version and platform come from
                            // the load result; otherwise only the TINKER_ID declared in the
                            // manifest is shown.
                            if (tinker.isTinkerLoaded()) {
                                stringBuilder.append(String.format("[patch is loaded] \n"));
                                stringBuilder.append(String.format("[TINKER_ID] %s \n", tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("TINKER_ID")));
                                stringBuilder.append(String.format("[TINKER VERSION] %s \n", tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("patchVersion")));
                                stringBuilder.append(String.format("[TINKER PLATFORM] %s \n", tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("platform")));
                                stringBuilder.append(String.format("[TINKER_ID Rom Space] %d k \n", tinker.getTinkerRomSpace()));
                            } else {
                                stringBuilder.append(String.format("[TINKER_ID] %s \n", ShareTinkerInternals.getManifestTinkerID(App.getInstance().getApplicationContext())));
                            }
                            stringBuilder.append(String.format("[TINKER_HAS_PREPARED] %s \n", HotFixResultService.isPrepared));
                            // These entries print fixed literals rather than values read at
                            // runtime.
                            stringBuilder.append(String.format("[DEBUG_ABLE] %s \n", false));
                            stringBuilder.append(String.format("[DEBUG_LOG] %s \n", false));
                            stringBuilder.append(String.format("[VER] %s \n", "1"));
                            stringBuilder.append(String.format("[VERSION_NAME] %s \n", "1.0"));
                            stringBuilder.append(String.format("[USE_REAL_SERVER] %s \n", true));
                            stringBuilder.append(String.format("[channel] %s \n", appInfo.metaData.getString("InstallChannel")));

                            RemindDialogBuilder.create(this)
                                    .setMessage(stringBuilder.toString())
                                    .buildSingleDialog()
                                    .show();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    protected void initData(Bundle savedInstanceState, View view)
    {
        versionView = (TextView) findViewById2(R.id.tvVersion);
        wxView = (TextView) findViewById2(R.id.tvWxDetail);
        contactUsView = (TextView) findViewById2(R.id.tvContactUs);
        webView = (TextView) findViewById2(R.id.tvWeb);
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        // If the version lookup fails, getVersionName returns an empty string and the label reads
        // just "v".
        versionView.setText("v" + getVersionName(this));
    }

    @Override
    protected void initListeners()
    {
        // The text is trimmed before copying so surrounding whitespace from the layout is dropped.
        clicksById(R.id.rlWx).subscribe(v-> copyWechatAccount(wxView.getText().toString().trim()));
        clicksById(R.id.rlWeb).subscribe(v-> copyWebAddress(webView.getText().toString().trim()));
        // The trimmed contact text is used as the mail address.
        clicksById(R.id.rlContactUs).subscribe(v-> ActivityNavigator.sendEmail(this,contactUsView.getText().toString().trim()));
        clicksById(R.id.tvProtocol).subscribe(v ->
            ActivityNavigator.startActivityWithBundle(this, WebActivity.class, WebActivity.createArgsFull(getString(R.string.title_protocol)
                    , "http://api.partyapp.example/Public/static/user.html", false)));
    }


    /**
     * Reads versionName from the package's own PackageInfo; on NameNotFoundException it logs and
     * returns the empty string it started with.
     */
    public static String getVersionName(Context context)
    {
        String localVersion = "";
        try
        {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return localVersion;
    }

    private void copyWechatAccount(String s)
    {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard holds with an unlabelled plain-text clip.
        cmb.setPrimaryClip(ClipData.newPlainText(null,s));

        RemindDialogBuilder.create(this)
                .setMessageRes(R.string.dialog_wx)
                .buildSingleDialog()
                .show();
    }

    /**
     * Same clipboard copy as copyWechatAccount; only the confirmation message differs.
     */
    private void copyWebAddress(String s)
    {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null,s));

        RemindDialogBuilder.create(this)
                .setMessageRes(R.string.dialog_http)
                .buildSingleDialog()
                .show();
    }
}
