/*
 * Base activity that builds every screen in a fixed order: restore saved fields, pick up the
 * starting Bundle, create the content, wrap it with a status bar and title bar, then call the
 * subclass hooks initData, initViews and initListeners. Subclasses supply the content view and
 * these hooks. Optional hooks let them read the starting Bundle, adjust the status bar and
 * configure the title bar before it is attached. The loading dialog follows a flag kept on the
 * presenter, so a screen recreated while its presenter is still loading shows the dialog again.
 * Click and text streams are bound to the activity lifecycle.
 */
package com.soldalin.party.ui.module.base;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.soldalin.party.R;
import com.soldalin.party.app.App;
import com.soldalin.party.ui.StatusBarValue;
import com.soldalin.party.ui.TitleBarLayouts;
import com.soldalin.party.ui.dialog.ProgressDialog;
import com.soldalin.party.ui.titlebar.TitleBarAttacher;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.EditTextUtils;
import com.soldalin.party.utils.KeyboardHeightAdjuster;

import icepick.Icepick;
import icepick.State;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Activity基类
 */
public abstract class BaseActivity<P extends BasePresent> extends BaseAutoLayoutActivity<P> {
    /**
     * Holds the starting Bundle across recreation. Icepick saves and restores it, so after a
     * rotation it replaces the intent extras as the source for onRestoreBundle.
     */
    @State
    Bundle mSaveBundleInstance;

    private TitleBarConfig titleBar;
    private ProgressDialog progressDialog;
    /**
     * Maps each view passed to bindEditTexts to the token of its latest binding. Older
     * subscriptions for the same view compare against this entry and stay silent.
     */
    private final Map<View, Object> editTextBindings = new HashMap<>();

    /**
     * 检索保存Buundle对象
     */
    private void initSavedBundle() {
        // Prefers the restored Bundle over intent extras, so first launch uses the extras and
        // recreation uses the saved copy. With neither, the field stays null and onRestoreBundle
        // is not called.
        Bundle bundle = mSaveBundleInstance != null ? mSaveBundleInstance
                : getIntent() != null ? getIntent().getExtras() : null;
        mSaveBundleInstance = bundle;
        if (bundle != null) {
            onRestoreBundle(mSaveBundleInstance);
        }
    }

    private void setLoadingState(boolean value) {
        // The presenter may be absent, so the flag is recorded only when one exists.
        if (getPresenter() != null) getPresenter().setLoading(value);
    }

    /**
     * 返回被锁指定ID控件的点击事件之Observable对象
     *
     * @param viewId 控件的ID
     * @return 指定View的Observable对象
     */
    public Observable<Void> clicksById(int viewId) {
        return clicks(findViewById(viewId));
    }

    /**
     * 返回被锁指定View的点击事件之Observable对象
     *
     * @param view 指定控件的View
     * @return 指定View的Observable对象
     */
    public Observable<Void> clicks(View view) {
        // throttleFirst passes the first click and drops any others for 500 ms, so clicks at 0,
        // 200 and 600 ms emit at 0 and 600. bindToLifecycle ends the stream at the lifecycle event
        // matching the one it was subscribed in.
        return RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.bindToLifecycle());
    }

    /**
     * 检索View
     *
     * @param id Find View 的ID
     * @param <T> {@link View} 子类
     * @return {@link View} 实例
     */
    public <T extends View> T findViewById2(int id) {
        return findViewById(id);
    }

    /**
     * 通过指定根View检索子View
     *
     * @param rootView 根View实例
     * @param id find View的ID
     * @param <T> {@link View} 子类
     * @return {@link View} 实例
     */
    public <T extends View> T findViewIn(View rootView, int id) {
        return (T) rootView.findViewById(id);
    }

    public void bindEditTexts(final boolean disabled, final View view, EditText... editTexts) {
        if (view == null || editTexts == null) return;
        // A fresh object per call acts as an identity token. Calling again for the same view
        // replaces the map entry, so the filter below lets only the newest set of fields drive
        // that view.
        final Object binding = new Object();
        editTextBindings.put(view, binding);
        for (EditText e : editTexts) {
            // Every edit text re-evaluates the state of all of them, so any change refreshes the
            // view from the full set; only the view's latest binding acts, until DESTROY.
            RxTextView.textChanges(e).compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                    .filter(empty -> editTextBindings.get(view) == binding)
                    .subscribe(empty -> EditTextUtils.refreshViewState(disabled, view, editTexts));
        }
    }

    /**
     * 创建View内容
     *
     * @param layoutInflater The Activity Window's {@code LayoutInflater}.
     * @return 创建的View内容
     */
    protected abstract View createContentView(LayoutInflater layoutInflater);

    /**
     * 重载Bundle，用于初始化各种配置
     *
     * @param savedInstanceState Bundel对象
     */
    protected abstract void initData(Bundle savedInstanceState, View contentRoot);

    /**
     * 初始化View
     *
     * @param savedInstanceState Bundle对象
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * 初始化View监听器
     */
    protected abstract void initListeners();

    /**
     * 当恢复Bundle对象，进行拷贝数据
     *
     * @param savedInstanceState 保存的Bundle对象
     */
    public void onRestoreBundle(Bundle savedInstanceState) {
    }

    /**
     * 配置状态栏
     *
     * @param statusBarValue 状态栏配置
     */
    public void configStatusBar(StatusBarValue statusBarValue) {
        // By default content sits below the title bar and the primary color is used; subclasses
        // override this to change either.
        statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR);
        statusBarValue.setColor(R.color.base_color_primary);
    }

    /**
     * TitleBar创建完成，用来配置各种TitleBar属性
     */
    protected void onTitleBarCreated(TitleBarConfig titleBar) {
    }

    /**
     * 显示加载弹出框
     */
    public void showLoading() {
        try {
            // The dialog is created once and reused, and it is not shown twice. Any exception is
            // printed rather than thrown.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            setLoadingState(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏加载弹出框
     */
    public void hideLoading() {
        // Parsed as (API 17+ and destroyed) or finishing. isDestroyed exists only from API 17, so
        // older versions check only isFinishing. On return, the dialog is left alone and the
        // presenter flag is not cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && isDestroyed() || isFinishing()) {
            return;
        }
        try {
            if (progressDialog != null) progressDialog.dismiss();
            setLoadingState(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores the @State field before super.onCreate and before initSavedBundle, which reads
        // it.
        Icepick.restoreInstanceState(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // Every subclass is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        initSavedBundle();
        View contentView = this.createContentView(LayoutInflater.from(this));

        StatusBarValue statusBarValue = new StatusBarValue();
        configStatusBar(statusBarValue);

        titleBar = new TitleBarConfig(this.getApplicationContext());
        // onTitleBarCreated runs before attach and before the layout wrap, so the subclass's
        // settings are in place when the title bar view is built.
        onTitleBarCreated(titleBar);
        TitleBarAttacher builder = new TitleBarAttacher();
        builder.attach(this, titleBar);
        setContentView(TitleBarLayouts.wrapWithStatusBar(this, contentView, builder.getTitleBarView(), statusBarValue, titleBar.getMode()));

        // The keyboard adjuster is attached only for a translucent status bar on API 19 and up.
        if (isTranslucentStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            KeyboardHeightAdjuster.attach(this);
        }

        // Subclass hooks run only after the content is set, in this order: initData gets the
        // unwrapped content view, then initViews, then initListeners.
        this.initData(savedInstanceState, contentView);
        this.initViews(savedInstanceState);
        this.initListeners();
        // Statistics start only when the app reports the agreement as accepted.
        if (App.getInstance().isAgreement()) {
            StatService.start(this);
        }

        // The presenter can outlive a recreation, so a load still in progress brings the dialog
        // back.
        if (getPresenter() != null && getPresenter().isLoading()) {
            showLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy: the title bar config is reset and released, and the dialog
        // is dismissed and dropped.
        if (titleBar != null) {
            titleBar.reset();
            titleBar = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Icepick writes the @State field after the framework's own state, matching the restore in
        // onCreate.
        Icepick.saveInstanceState(this, outState);
    }
}
