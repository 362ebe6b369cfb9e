/*
 * Gives a support RxFragment a Nucleus presenter by forwarding the fragment's lifecycle calls to
 * one PresenterLifecycleDelegate. The delegate's state is saved under "presenter_state" and handed
 * back in onCreate. The view is attached on every resume and dropped together with the fragment's
 * view. The presenter itself is destroyed only when the host activity is not changing
 * configuration.
 */
package com.soldalin.party.ui.module.base;

import android.os.Bundle;

import com.trello.rxlifecycle.components.support.RxFragment;

import nucleus.factory.PresenterFactory;
import nucleus.factory.ReflectionPresenterFactory;
import nucleus.presenter.Presenter;
import nucleus.view.PresenterLifecycleDelegate;
import nucleus.view.ViewWithPresenter;

public abstract class BaseNucleusSupportFragment<P extends Presenter>
        extends RxFragment implements ViewWithPresenter<P> {

    /**
     * Created in the constructor and never replaced; all access to the presenter goes through it.
     */
    private PresenterLifecycleDelegate<P> presenterDelegate;

    public BaseNucleusSupportFragment() {
        // The presenter class is resolved by reflection from the concrete subclass, so the factory
        // is chosen per subclass.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // The key "presenter_state" must match the one written in onSaveInstanceState.
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle("presenter_state"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is kept across configuration changes of the host activity and destroyed
        // only on a real finish.
        presenterDelegate.onDestroy(!getActivity().isChangingConfigurations());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is dropped with the fragment's view and reattached on resume.
        presenterDelegate.onDropView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches this fragment as the presenter's view; onDropView in onDestroyView undoes this.
        presenterDelegate.onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("presenter_state", presenterDelegate.onSaveInstanceState());
    }

    /**
     * Replaces the reflection-based factory that the constructor chose.
     */
    @Override
    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        presenterDelegate.setPresenterFactory(presenterFactory);
    }
}
