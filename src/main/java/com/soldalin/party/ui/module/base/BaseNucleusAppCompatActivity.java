/*
 * Connects an RxLifecycle AppCompat activity to a Nucleus presenter through a delegate. The
 * presenter is created by reflection from the concrete class, and its state travels under the
 * "presenter_state" key. The view is attached on resume and detached on pause. The presenter is
 * destroyed only when the activity ends for good, not on a configuration change.
 */
package com.soldalin.party.ui.module.base;

import android.os.Bundle;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import nucleus.factory.PresenterFactory;
import nucleus.factory.ReflectionPresenterFactory;
import nucleus.presenter.Presenter;
import nucleus.view.PresenterLifecycleDelegate;
import nucleus.view.ViewWithPresenter;

public abstract class BaseNucleusAppCompatActivity<P extends Presenter>
        extends RxAppCompatActivity implements ViewWithPresenter<P> {

    private PresenterLifecycleDelegate<P> presenterDelegate;

    public BaseNucleusAppCompatActivity() {
        // Built in the constructor, where getClass already names the concrete subclass.
        presenterDelegate
                = new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));
    }

    @Override
    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @Override
    public PresenterFactory<P> getPresenterFactory() {
        return presenterDelegate.getPresenterFactory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation there is no saved state, and the delegate starts fresh.
        if (savedInstanceState != null) {
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle("presenter_state"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A configuration change passes false, so the presenter survives for the recreated
        // activity.
        presenterDelegate.onDestroy(!isChangingConfigurations());
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenterDelegate.onDropView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenterDelegate.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("presenter_state", presenterDelegate.onSaveInstanceState());
    }

    @Override
    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        presenterDelegate.setPresenterFactory(presenterFactory);
    }
}
