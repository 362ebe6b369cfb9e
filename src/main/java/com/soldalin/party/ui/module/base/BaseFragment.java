/*
 * Base fragment that builds its whole view in onCreate rather than onCreateView. It restores saved
 * fields, picks up the arguments Bundle, creates content, optionally wraps it under a toolbar
 * holding the title bar, then calls initViews, initState and initData. onCreateView only hands
 * back that prepared root. findView searches the final root, so lookups work whether or not the
 * wrapper was added. The loading dialog follows the presenter's loading flag, so it is shown again
 * when the fragment is recreated mid-load.
 */
package com.soldalin.party.ui.module.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jakewharton.rxbinding.view.RxView;
import com.soldalin.party.R;
import com.soldalin.party.ui.dialog.ProgressDialog;
import com.soldalin.party.ui.titlebar.TitleBarAttacher;
import com.soldalin.party.ui.titlebar.TitleBarConfig;

import icepick.Icepick;
import icepick.State;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Fragment基类
 */
public abstract class BaseFragment<P extends BasePresent> extends BaseNucleusSupportFragment<P> {
    @State
    Bundle mSaveBundleInstance;
    private TitleBarConfig titleBar;
    private TitleBarAttacher titleBarBuilder;
    /**
     * Starts as the subclass's content, then becomes the toolbar wrapper when a title bar view
     * exists.
     */
    private View rootView;
    private ProgressDialog progressDialog;

    private void setLoadingState(boolean value) {
        if (getPresenter() != null) getPresenter().setLoading(value);
    }

    /**
     * 检索保存Buundle对象
     */
    private void initSavedBundle() {
        // A restored Bundle wins over arguments, so first creation uses getArguments and
        // recreation uses the copy saved through Icepick.
        Bundle bundle = mSaveBundleInstance != null ? mSaveBundleInstance
                : getArguments();
        mSaveBundleInstance = bundle;
        if (bundle != null) onRestoreBundle(mSaveBundleInstance);
    }

    private void addTitleBar(TitleBarConfig titleBar) {
        // Inflated with no parent, so the layout's own root layout params are not applied here.
        LinearLayout rootLayout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_base, null);
        Toolbar toolbar = (Toolbar) rootLayout.findViewById(R.id.toolbar);
        // Mode 0 leaves the toolbar background as inflated; any other value is used as a
        // background resource ID.
        if (titleBar.getMode() != 0) {
            toolbar.setBackgroundResource(titleBar.getMode());
        }
        // -1 is MATCH_PARENT for both width and height.
        toolbar.addView(titleBarBuilder.getTitleBarView(), new ViewGroup.LayoutParams(-1, -1));
        // Content goes below the toolbar in the LinearLayout. The wrapper then replaces rootView,
        // so onCreateView and findView use it.
        rootLayout.addView(rootView);
        rootView = rootLayout;
    }

    /**
     * 显示加载弹出框
     */
    public void showLoading() {
        // The dialog is created once from the host activity and reused, and it is not shown twice.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity());
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        setLoadingState(true);
    }

    /**
     * 隐藏加载弹出框
     */
    public void hideLoading() {
        // The presenter flag is cleared even when no dialog was ever created.
        if (progressDialog != null) progressDialog.dismiss();
        setLoadingState(false);
    }

    /**
     * 返回被锁指定ID控件的点击事件之Observable对象
     *
     * @param viewId 控件的ID
     * @return 指定View的Observable对象
     */
    public Observable<Void> clicksById(int viewId) {
        return clicks(findView(viewId));
    }

    /**
     * 返回被锁指定View的点击事件之Observable对象
     *
     * @param targetView 指定控件的View
     * @return 指定View的Observable对象
     */
    public Observable<Void> clicks(View targetView) {
        // Uses the same 500 ms throttleFirst and lifecycle binding as the activity version.
        return RxView.clicks(targetView).throttleFirst(500, TimeUnit.MILLISECONDS).compose(this.bindToLifecycle());
    }

    /**
     * 检索View
     *
     * @param id Find View 的ID
     * @param <T> {@link View} 子类
     * @return {@link View} 实例
     */
    public <T extends View> T findView(int id) {
        return findViewIn(rootView, id);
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike in BaseActivity, state is restored after super.onCreate. It still comes before
        // initSavedBundle, which reads the restored field.
        Icepick.restoreInstanceState(this, savedInstanceState);
        initSavedBundle();
        rootView = this.createView(LayoutInflater.from(this.getActivity()));

        this.titleBar = new TitleBarConfig(this.getActivity().getApplicationContext());
        this.onTitleBarCreated(titleBar);
        titleBarBuilder = new TitleBarAttacher();
        titleBarBuilder.attach(this.getActivity(), titleBar);
        // The wrapper is added only when attaching produced a title bar view; otherwise the
        // content stays the root.
        if (titleBarBuilder.getTitleBarView() != null) addTitleBar(titleBar);
        // initViews receives the final root, wrapped or not, and runs before initState and
        // initData.
        this.initViews(rootView);
        this.initState(savedInstanceState);
        this.initData();

        if (getPresenter() != null && getPresenter().isLoading()) {
            showLoading();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate; the inflater and container are not used.
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * 创建View内容
     *
     * @param layoutInflater The Activity Window's {@code LayoutInflater}.
     * @return 创建的View内容
     */
    protected abstract View createView(LayoutInflater layoutInflater);

    /**
     * 初始化View
     *
     * @param rootView 根View
     */
    protected abstract void initViews(View rootView);

    /**
     * 当恢复Bundle对象，进行拷贝数据
     *
     * @param savedInstanceState 保存的Bundle对象
     */
    public void onRestoreBundle(Bundle savedInstanceState) {
    }

    /**
     * 初始化Fragment状态
     *
     * @param savedInstanceState 保存的Bundle对象
     */
    protected abstract void initState(Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 构建TitleBar，用来配置各种属性
     */
    public void onTitleBarCreated(TitleBarConfig titleBar) {
    }
}
