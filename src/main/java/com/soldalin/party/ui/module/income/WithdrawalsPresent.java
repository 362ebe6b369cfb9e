/*
 * Presenter for WithdrawalsActivity that runs three repository calls (loading withdrawal info,
 * binding WeChat and requesting a withdrawal) and routes each result or error to an activity
 * method. walletRepository is filled by WithdrawalsPresentMembersInjector when injectComponent
 * hands this presenter to the app component, so injection must happen before any request. Each
 * request is registered with add and delivered through deliverFirst and deliveryHandler, whose
 * callbacks receive the activity together with the result or error.
 */
package com.soldalin.party.ui.module.income;

import app.data.PartyRepository;
import app.data.UserSession;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.WithdrawalsMore;
import com.soldalin.party.model.constant.ThirdPlatform;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.utils.ParamsBuilder;
import com.soldalin.party.utils.ToastUtils;

public class WithdrawalsPresent extends BasePresent<WithdrawalsActivity> {

    PartyRepository walletRepository;

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }


    /***
     * 绑定微信请求 //
     */
    public void bindWeChat( String authCode){
        add(walletRepository.bindThirdAccount(ThirdPlatform.WECHAT.getValue(), null, authCode)
                .compose(deliverFirst())
                .subscribe(deliveryHandler(
                        (activity, nickInfo) ->{
                            // The session is updated first because onBindWxSuccess reads the bound
                            // name back from the session.
                            UserSession.getInstance().getUser().setBindAccount(ThirdPlatform.WECHAT.getValue(), nickInfo.nickname);
                            activity.onBindWxSuccess();
                            activity.hideLoading();
                        }, (activity, errorThrowable) ->{
                                // Loading is hidden and a failure event committed on every error;
                                // code -301 shows the server message in a dialog, any other error
                                // a toast.
                                activity.hideLoading();
                                ParamsBuilder.createNamed("withdraw_bindingWxFair_click").commit();
                                if(errorThrowable.code == -301)
                                    activity.showErrorDialog(errorThrowable.msg);
                                else
                                    ToastUtils.showError(errorThrowable);
                        }
                )));
    }

    //获取可提现信息 //
    public void loadWithdrawalsInfo(){
        add(walletRepository.getWithdrawalsInfo()
                .compose(deliverFirst())
                .subscribe(deliveryHandler((activity, withdrawalsInfo) -> activity.showWithdrawalsInfo(withdrawalsInfo), (activity, errorThrowable) -> activity.onLoadError(errorThrowable))));
    }

    /***
     * 请求提现 //
     */
    public void requestWithdrawal(String code, double money, String payeeName){
        add(walletRepository.requestWithdrawal(code,money, payeeName)
                .compose(deliverFirst())
                .subscribe(
                        deliveryHandler((activity, responseMore) -> {
                                    activity.hideLoading();
                                    // A response code of 1 leads to onWithdrawSuccess; any other
                                    // code shows the withdraw-all dialog with more cast to
                                    // WithdrawalsMore, which returns early if it is null.
                                    if(responseMore.code == 1)
                                        activity.onWithdrawSuccess();
                                    else
                                        activity.showWithdrawAllDialog(responseMore.msg, (WithdrawalsMore) responseMore.more);},
                                (activity, errorThrowable) -> {
                                    activity.hideLoading();
                                    // -301 and -302 show an info dialog, -303 the retry dialog
                                    // that offers help or clears the amount, and any other code a
                                    // toast; loading is hidden first on every path.
                                    switch (errorThrowable.code){
                                        case -301:
                                        case -302:
                                            activity.showInfoDialog(errorThrowable.msg);
                                            break;
                                        case -303:
                                            activity.showRetryDialog(errorThrowable.msg);
                                            break;
                                        default:
                                            ToastUtils.showToast(errorThrowable.msg);
                                    }
                                })));
    };

}
