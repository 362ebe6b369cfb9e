/*
 * Main screen with two pages, home at position 0 and mine at position 1. On first run it blocks
 * the pager behind a consent dialog; after consent it starts statistics, builds the pager (reusing
 * fragments the FragmentManager restored), routes pending push messages and opens any deep link.
 * Tab clicks, a double-tap-to-top gesture, Back handling with update-download and
 * double-press-exit checks, and EventBus events for push dialogs, hot-fix downloads, login refresh
 * and token expiry all act on the pager and on the MainPresent presenter.
 */
package com.soldalin.party.ui.module;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jakewharton.rxbinding.support.v4.view.RxViewPager;
import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.soldalin.party.R;
import com.soldalin.party.app.App;
import com.soldalin.party.model.NativePage;
import com.soldalin.party.model.PushMessage;
import com.soldalin.party.model.event.HotFixEvent;
import com.soldalin.party.model.event.RefreshLoginViewEvent;
import com.soldalin.party.model.event.TokenValidateEvent;
import com.soldalin.party.ui.dialog.AgreementPrivacyDialog;
import com.soldalin.party.ui.dialog.PushCenterDialog;
import com.soldalin.party.ui.dialog.PushTopDialog;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.module.base.BaseFragment;
import com.soldalin.party.ui.module.home.HomeFragment;
import com.soldalin.party.ui.module.home.MineFragment;
import com.soldalin.party.ui.module.login.LoginActivity;
import com.soldalin.party.ui.module.update.UpdateManager;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.Logger;
import com.soldalin.party.utils.ParamsBuilder;
import com.soldalin.party.utils.PreferencesHelper;
import com.soldalin.party.utils.PushRouter;
import com.soldalin.party.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@RequiresPresenter(MainPresent.class)
public class MainActivity extends BaseActivity<MainPresent> {

    private TextView foundTab, mineTab;

    private ViewPager viewPager;

    private BasePagerAdapter pagerAdapter;
    /**
     * Time of the last Back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast rather than exiting.
     */
    private long lastBackPressTime;
    private PushCenterDialog pushCenterDialog;
    private PushTopDialog pushTopDialog;
    /**
     * Kept for scroll-to-top and for closing filters on Back; it stays null until setupPager runs,
     * so users must null-check it.
     */
    private HomeFragment homeFragment;
    private MineFragment mineFragment;
    private Map<Integer, BaseFragment> fragmentMap;

    @Override
    protected View createContentView(LayoutInflater inflater) {

        // Registering here is paired with the unregister in onDestroy; both must stay, or events
        // reach a destroyed activity or registration is repeated.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.activity_main, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState, View main) {
        // These views must be found before setupPager, which sets the adapter on viewPager.
        foundTab = (TextView) findViewById(R.id.tvFound);
        mineTab = (TextView) findViewById(R.id.tvMine);
        viewPager = (ViewPager) findViewById(R.id.vpContent);

        // First-run gate: until the flag is stored, the pager and third-party libraries are not
        // set up, and choosing exit just finishes the activity.
        boolean hasCheckedAgreementPrivacy = PreferencesHelper.getInstance().getBoolean("agreement_privacy");
        if (!hasCheckedAgreementPrivacy) {
            AgreementPrivacyDialog.showDialog(MainActivity.this, new AgreementPrivacyDialog.AgreementListener() {
                @Override
                public void onAgree() {
                    PreferencesHelper.getInstance().putBoolean("agreement_privacy", true);
                    // Third-party setup and statistics start only after consent; on later launches
                    // onCreate starts statistics instead.
                    App.getInstance().initThirdLib();
                    StatService.start(MainActivity.this);
                    setupPager();
                }

                @Override
                public void onExit() {
                    finish();
                }
            });
        } else {
            setupPager();
        }
    }

    /**
     * Creates a fragment by reflection only when the slot is empty, so restored fragments are
     * never duplicated. The class needs an accessible no-argument constructor; if creation fails
     * the slot stays empty and the adapter later returns null for that position.
     */
    private void ensureFragment(Map<Integer, BaseFragment> fragmentMap, int pos, Class<? extends BaseFragment> clazz) {
        if (fragmentMap.get(pos) == null) {
            try {
                BaseFragment baseFragment = clazz.newInstance();
                // Keeps the new home fragment so the double-tap and Back handling can reach it.
                if (baseFragment instanceof HomeFragment) {
                    homeFragment = (HomeFragment) baseFragment;
                }
                fragmentMap.put(pos, baseFragment);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void setupPager() {
        fragmentMap = new HashMap<>();
        // After recreation the FragmentManager already holds the old page fragments, so they are
        // put back into their fixed slots; the list may be null or empty on a fresh start.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof HomeFragment) {
                    homeFragment = (HomeFragment) fragment;
                    fragmentMap.put(0, homeFragment);
                } else if (fragment instanceof MineFragment) {
                    fragmentMap.put(1, (BaseFragment) fragment);
                }
            }
        }
        // Positions are fixed: 0 is home and 1 is mine, which onTabChanged and the tab clicks rely
        // on.
        ensureFragment(fragmentMap, 0, HomeFragment.class);
        ensureFragment(fragmentMap, 1, MineFragment.class);
        // This is null if the mine fragment could not be created.
        mineFragment = (MineFragment) fragmentMap.get(1);
        PushRouter.navigateToPushMessage(this);
        pagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentMap);
        viewPager.setAdapter(pagerAdapter);
        // The deep link is handled only after the adapter is set, so the pages exist before any
        // page is opened.
        handleDeepLink(getIntent());
    }

    @Override
    protected void initListeners() {
        RxViewPager.pageSelections(viewPager).subscribe(this::onTabChanged);
        // share lets buffer and debounce use one click subscription instead of two.
        Observable<Void> foundObs = RxView.clicks(findViewById2(R.id.rlFound)).share();
        // 去抖动期间的点击被收集在一起，用来识别双击
        foundObs.buffer(foundObs.debounce(300, TimeUnit.MILLISECONDS))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<List<Void>>() {
                    @Override
                    public void call(List<Void> voids) {
                        // Taps are buffered until 300 ms pass with no tap. For example, taps at 0
                        // ms and 200 ms give one list of size 2 at about 500 ms, so home scrolls
                        // to top if it is showing; a lone tap gives size 1 and selects page 0.
                        if (viewPager.getCurrentItem() == 0
                                && voids != null && voids.size() >= 2
                                && homeFragment != null) {
                            homeFragment.scrollToTop();
                        } else {
                            viewPager.setCurrentItem(0, true);
                        }
                    }
                }, throwable -> {
                });


        // These two click streams are subscribed without the DESTROY binding used above.
        clicksById(R.id.rlMine).subscribe(this::onMineClicked);
        clicksById(R.id.btEdit).subscribe(this::onPublishClicked);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stops the update download, then exits through the default Back handling, skipping the
     * double-press check.
     */
    private void onDownloadCancel(View v) {
        UpdateManager.getInstance().stopDownloadService();
        super.onBackPressed();
    }

    private void onPushCenterAction(View v) {
        PushRouter.navigateToPushMessage(MainActivity.this);
    }

    private void onPushTopAction(View v) {
        PushRouter.navigateToPushMessage(MainActivity.this);
    }

    /**
     * pos is the newly shown page. Arriving at 0 selects the found tab and logs mine_home_click;
     * arriving at 1 selects the mine tab and logs home_mine_click.
     */
    private void onTabChanged(Integer pos) {
        foundTab.setSelected(pos == 0);
        mineTab.setSelected(!(pos == 0));
        ParamsBuilder.createNamed(pos == 0 ? "mine_home_click" : "home_mine_click")
                .commit();
    }

    private void onMineClicked(Void v) {
        viewPager.setCurrentItem(1, true);
    }

    private void onPublishClicked(Void v) {
        ActivityNavigator.openPublish(this);
        ParamsBuilder.createNamed("home_publishActive_click")
                .commit();
    }

    @Override
    public void onBackPressed() {
        // An open home filter takes the Back press first; when closeOtherFilters returns true
        // nothing else happens.
        if (homeFragment != null && homeFragment.closeOtherFilters(-1)) {
            return;
        }
        // While an update is downloading, Back asks for confirmation, and cancelling stops the
        // download and leaves.
        if (UpdateManager.getInstance().isDownloading(this)) {
            RemindDialogBuilder builder = RemindDialogBuilder.create(MainActivity.this);
            builder.setMessageRes(R.string.dialog_downloading);
            builder.setCancelListener(this::onDownloadCancel);
            builder.buildDoubleDialog().show();
        } else {
            // Double-press to exit: a press at 10 s shows the toast and records the time; a press
            // at 11.5 s (1.5 s later, under 2 s) exits; a press at 13 s instead shows the toast
            // again.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2 * DateUtils.SECOND_IN_MILLIS) {
                ToastUtils.showToast(R.string.exit);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Statistics start here only when consent was given earlier; otherwise the consent
        // dialog's onAgree starts them.
        if (App.getInstance().isAgreement()) {
            StatService.start(this);
        }
    }

    @Override
    public void onDestroy() {

        // Push dialogs are dismissed and cleared so none stays attached to the activity being
        // destroyed.
        if (pushCenterDialog != null) {
            pushCenterDialog.dismiss();
            pushCenterDialog = null;
        }
        if (pushTopDialog != null) {
            pushTopDialog.dismiss();
            pushTopDialog = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe//热修复的安装包下载
    public void onDownloadHotFix(HotFixEvent event) {
        // Without a threadMode this runs on the posting thread; a null mDownloadInfo makes the
        // presenter fall back to the stored update info.
        getPresenter().downloadHotFix(event.mDownloadInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(PushMessage message) {
        // Only messages addressed to this activity are shown: typeId 0 uses the centre dialog, 1
        // the top dialog, and other values are ignored. Each dialog is created once and reused
        // with new text.
        if (message.isReceiverActivity(MainActivity.class.getName())) {
            if (message.typeId == 0) {
                if (pushCenterDialog == null) {
                    pushCenterDialog = new PushCenterDialog(MainActivity.this, MainActivity.this::onPushCenterAction);
                }
                pushCenterDialog.setTitleAndContent(message.title, message.content);
            } else {
                if (message.typeId == 1) {
                    if (pushTopDialog == null) {
                        pushTopDialog = new PushTopDialog(MainActivity.this, MainActivity.this::onPushTopAction);
                    }
                    pushTopDialog.setTitleAndContent(message.title, message.content);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity receives new links here; the mine page's login view is refreshed as
        // well.
        handleDeepLink(intent);
        if (mineFragment != null) {
            mineFragment.refreshLoginView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLoginEvent(RefreshLoginViewEvent event) {// 登录成功
        // After login, any pending push message is routed again.
        PushRouter.navigateToPushMessage(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenValidateEvent(TokenValidateEvent event) {
        // token过期
        Intent homeIntent = new Intent(this, MainActivity.class);
        Intent loginIntent = new Intent(this, LoginActivity.class);
        // Starting both intents at once puts MainActivity under LoginActivity, so leaving the
        // login screen lands on the main screen.
        final Intent[] intents = new Intent[2];
        intents[0] = homeIntent;
        intents[1] = loginIntent;
        startActivities(intents);

    }

    /**
     * Reads the data query parameter of the intent's URI as JSON for a NativePage and opens that
     * page. A missing URI or empty parameter does nothing, and malformed JSON is printed and
     * ignored.
     */
    private void handleDeepLink(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri != null) {
            String jsonString = uri.getQueryParameter("data");
            Logger.debug("jsonString: " + jsonString);
            if (TextUtils.isEmpty(jsonString)) {
                return;
            }
            try {
                Gson gson = new Gson();
                NativePage nativePage = gson.fromJson(jsonString, NativePage.class);
                ActivityNavigator.openPage(this, nativePage);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }
}
