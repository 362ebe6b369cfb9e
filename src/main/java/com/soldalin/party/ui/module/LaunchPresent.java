/*
 * Presenter that, once a LaunchActivity is attached, waits 2.5 seconds and then tells it to move
 * on to the main screen.
 */
package com.soldalin.party.ui.module;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.ui.module.base.BasePresent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LaunchPresent extends BasePresent<LaunchActivity> {
    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    protected void onTakeView(LaunchActivity launchActivity) {
        super.onTakeView(launchActivity);

        // The single delayed value passes through deliverFirst, which holds it until a view is
        // attached, so an activity recreated during the delay still gets goToMain; errors are
        // dropped.
        add(Observable.just("")
                .delay(2500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverFirst())
                .subscribe(split((launchActivity1, o) -> {
                    launchActivity1.goToMain();
                }, (launchActivity1, throwable) -> {
                }))
        );
    }
}
