/*
 * Base Nucleus presenter that injects its dependencies from the app component and saves and
 * restores its Icepick fields along with presenter state. Every failure from its restartables and
 * deliveries goes through one handler. That handler wraps any non-ErrorThrowable as an
 * ErrorThrowable with code -1. It intercepts code -101 to show a toast and call the session's
 * token-invalid handler, and it forwards all other errors to the caller's onError. The presenter
 * also keeps a loading flag that the base activity and fragment read to restore their dialogs.
 */
package com.soldalin.party.ui.module.base;

import android.os.Bundle;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.utils.ToastUtils;

import app.data.UserSession;

import icepick.Icepick;

import nucleus.presenter.RxPresenter;
import nucleus.presenter.delivery.Delivery;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;

public abstract class BasePresent<View> extends RxPresenter<View> {

    /**
     * Kept in memory only. It is not an Icepick field, so it survives a configuration change with
     * the presenter but is not written to the saved Bundle.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Dependencies are injected before Icepick restores the subclass's fields.
        injectComponent(AppHolder.getInstance().getAppComponent());
        Icepick.restoreInstanceState(this, savedState);
    }

    @Override
    protected void onSave(Bundle state) {
        super.onSave(state);
        Icepick.saveInstanceState(this, state);
    }

    public abstract void injectComponent(AppComponent appComponent);

    /**
     * 不支持此方法，调用后抛出异常
     */
    @Override
    public <T>  void restartableLatestCache(int restartableId, Func0<Observable<T>> source,
                                                               Action2<View, T> onNext,
                                                               Action2<View, Throwable> onError){
        super.restartableLatestCache(restartableId, source, onNext, onError);
        throw new RuntimeException("请使用restartableMyLatestCache 方法代替 restartableLatestCache");
    }

    /**
     * 不支持此方法，调用后抛出异常
     */
    @Override
    public <T>  void restartableLatestCache(int restartableId, Func0<Observable<T>> source,
                                            Action2<View, T> onNext){
        super.restartableLatestCache(restartableId, source, onNext);
        throw new RuntimeException("请使用restartableMyLatestCache 方法代替 restartableLatestCache");
    }

    /**
     * 带失败回调的 restartableFirst，异常统一经 handleError 处理
     */
    public <T> void restartableWithError(int restartableId, Func0<Observable<T>> source,
                                         Action2<View, T> onNext,
                                         Action2<View, ErrorThrowable> onError) {
        // Registers through restartableFirst, with onError wrapped so it only ever receives
        // ErrorThrowable values.
        super.restartableFirst(restartableId, source, onNext, (view, error) -> handleErrorFromObject(onError, view, error));
    }

    // 拆分成功与失败的回调
    private void splitDelivery(Action2 onNext,
                               Action2 onError, Delivery delivery) {

        // Raw types let the untyped Delivery split into onNext and the shared error path. The view
        // arrives as Object and is cast back in handleErrorObject.
        delivery.split(onNext, (Action2<Object, Throwable>) (view, error) -> handleErrorObject(onError, view, error));
    }

    /**
     * 将Observable发出的结果及异常处理
     *
     * @param onError
     *            异常处理Action
     */
    private void handleErrorObject(Action2 onError, Object view, Throwable error) {
        handleError(onError, (View) view, error);
    }

    /**
     * 将Observable发出的结果及异常处理
     *
     * @param onError
     *            异常处理Action
     */
    private void handleErrorFromObject(Action2 onError, Object view, Throwable error) {
        handleError(onError, (View) view, error);
    }

    private void handleError(Action2<View, ErrorThrowable> onError, View view, Throwable error) {
        if (error instanceof ErrorThrowable) {
            ErrorThrowable errorThrowable = (ErrorThrowable) error;
            // Code -101 never reaches onError: the message is shown as a toast and the session is
            // told its token is invalid.
            if (errorThrowable.code == -101) {
                ToastUtils.showToast(errorThrowable.msg);
                UserSession.getInstance().onTokenInvalid();
            } else {
                onError.call(view, errorThrowable);
            }
        } else {
            // Other throwables are printed and wrapped; for example, an IOException becomes
            // ErrorThrowable(-1, its toString()).
            error.printStackTrace();
            onError.call(view, new ErrorThrowable(-1, error.toString()));
        }
    }

    public <T> Action1<Delivery<View, T>> deliveryHandler(final Action2<View, T> onNext,
                                                          final Action2<View, ErrorThrowable> onError) {
        // Returns a consumer of deliveries, such as those from Nucleus's deliver transformers,
        // that splits each one into onNext or the shared error path.
        return delivery -> splitDelivery(onNext, onError, delivery);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
