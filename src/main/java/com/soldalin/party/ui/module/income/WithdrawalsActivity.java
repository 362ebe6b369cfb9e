/*
 * Withdrawal screen that loads the withdrawable balance through WithdrawalsPresent, checks the
 * typed amount on every edit and submits it with the payee name. The presenter calls back into
 * showWithdrawalsInfo, onLoadError, onBindWxSuccess, onWithdrawSuccess and the dialog methods to
 * drive the UI. mWithdrawalsInfo, set when info arrives, is read by checkAmount, fillMaxMoney and
 * submitWithdrawal, which do nothing before then. Binding WeChat may first verify the old phone
 * through onActivityResult, then runs third-party auth whose LoginEvent comes back over EventBus
 * and is handed to the presenter.
 */
package com.soldalin.party.ui.module.income;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import app.data.UserSession;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.soldalin.party.R;
import com.soldalin.party.model.UserInfo;
import com.soldalin.party.model.WithdrawalsInfo;
import com.soldalin.party.model.WithdrawalsMore;
import com.soldalin.party.model.event.LoginEvent;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.loading.LoadingHelper;
import com.soldalin.party.ui.loading.LoadingListener;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.module.mine.CheckOldPhoneActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.webgroup.WebActivity;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.KeyboardUtils;
import com.soldalin.party.utils.NumberFormatter;
import com.soldalin.party.utils.ParamsBuilder;
import com.soldalin.socialshare.base.Platform;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的 - 提现  //
 */
@RequiresPresenter(WithdrawalsPresent.class)
public class WithdrawalsActivity extends BaseActivity<WithdrawalsPresent> {

    /**
     * etName holds the payee name and etMoney the amount; both are read on submit and are switched
     * together with tvSureWithdrawals by setWithdrawEnabled.
     */
    private EditText etName;
    private EditText etMoney;
    private RelativeLayout rlBindWx;
    private TextView tvWxName;
    private TextView tvPayHint;
    private TextView tvMoneyTip;
    private TextView tvSureWithdrawals;
    private TextView tvMaxMoney;

    private LoadingHelper mLoadingHelper;
    /**
     * Last info delivered by the presenter; null until showWithdrawalsInfo runs, and every amount
     * check, max fill and submit returns early while it is null.
     */
    private WithdrawalsInfo mWithdrawalsInfo;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Registered here and unregistered in onDestroy, so a LoginEvent from the WeChat auth flow
        // reaches onWXLoginEvent while the screen exists.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.activity_withdrawals, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Relies on mLoadingHelper, which initData creates; the presenter answers with
        // showWithdrawalsInfo on success or onLoadError on failure.
        mLoadingHelper.showLoading();
        getPresenter().loadWithdrawalsInfo();
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_income_withdrawals);
        config.setRightTextRes(R.string.income_help);
        config.setRightClickListener(this::openHelpPage);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View v) {
        // Views are bound here and the loading helper is built on the content view v; later
        // methods assume both exist.
        etName = findViewById2(R.id.etName);
        etMoney = findViewById2(R.id.etMoney);
        rlBindWx = findViewById2(R.id.rlBindWx);
        tvWxName = findViewById2(R.id.tvWxName);
        tvPayHint = findViewById2(R.id.tvPayHint);
        tvMoneyTip = findViewById2(R.id.tvMoneyTip);
        tvMaxMoney = findViewById2(R.id.tvMaxMoney);
        tvSureWithdrawals = findViewById2(R.id.tvSureWithdrawals);
        mLoadingHelper = new LoadingHelper(v, new LoadingListener() {
            @Override
            public void onRetry() {
                // Retry from the error view repeats the same initial load.
                mLoadingHelper.showLoading();
                getPresenter().loadWithdrawalsInfo();
            }
        });
    }

    @Override
    protected void initListeners() {
        etName.setOnClickListener(v -> ParamsBuilder.createNamed("withdraw_person_click").commit());
        // Each edit, including those made by setText elsewhere in this class, passes through
        // filterMoneyInput; the subscription ends on DESTROY and errors are only printed.
        RxTextView.textChanges(etMoney).compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(charSequence -> filterMoneyInput(charSequence), Throwable::printStackTrace);

        clicks(tvSureWithdrawals)
                .subscribe(this::submitWithdrawal);
        // Each click stream goes to one handler: submit, the bind dialog, or filling the maximum
        // amount.
        clicks(rlBindWx).subscribe(this::showBindWxDialog);
        clicks(tvMaxMoney).subscribe(this::fillMaxMoney);
    }

    /***
     * 显示绑定微信失败弹窗 //
     */
    public void showErrorDialog(String msg) {
        RemindDialogBuilder builder = RemindDialogBuilder.create(this);
        builder.setMessage(msg);
        builder.setSureRes(R.string.dialog_well);
        builder.buildSingleDialog().show();
    }

    /***
     * 显示微信绑定输入昵称 //
     */
    public void onBindWxSuccess() {
        // Reads the name from the session user, which the presenter updates just before calling
        // this method.
        tvWxName.setText(String.format(getString(R.string.income_wx_bind), UserSession.getInstance().getUser().weChatAccount.name));
        tvWxName.setTextColor(getResources().getColor(R.color.text333333));
        setWithdrawEnabled(UserSession.getInstance().getUser().isBandWeChat());
        ParamsBuilder.createNamed("withdraw_bindingWxSuccess_click").commit();
    }

    /****
     * 加载失败 //
     */
    public void onLoadError(ErrorThrowable throwable) {
        mLoadingHelper.showError(throwable);
    }

    /***
     * 显示信息 //
     */
    public void showWithdrawalsInfo(WithdrawalsInfo bean) {
        mWithdrawalsInfo = bean;
        mLoadingHelper.showContent();
        // The keyboard opens on the amount field only when a payee name came back.
        if(!TextUtils.isEmpty(bean.payeeName))
            KeyboardUtils.showKeyboard(this, etMoney);
        etName.setText(bean.payeeName);
        tvPayHint.setText(bean.payHint);
        tvMoneyTip.setText(String.format(getString(R.string.income_withdrawals_balance), bean.getWithdrawals()) );
        UserInfo user = UserSession.getInstance().getUser();
        // The bind row is clickable only while WeChat is unbound, and withdrawal starts enabled
        // exactly when it is bound, before any amount is checked.
        rlBindWx.setEnabled(!user.isBandWeChat());
        if(user.isBandWeChat()){
            tvWxName.setText(String.format(getString(R.string.income_wx_bind), user.weChatAccount.name));
            tvWxName.setTextColor(getResources().getColor(R.color.text333333));
        }
        else
            tvWxName.setText(String.format(getString(R.string.income_wx_bind), getString(R.string.income_click_bind)));
        setWithdrawEnabled(user.isBandWeChat());
    }

    /***
     * 手机验证通过后发起微信绑定 //
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17 is the request code onBindWxClick uses for phone verification; only a successful
        // verification goes on to WeChat auth.
        if (resultCode == Activity.RESULT_OK && requestCode == 17) {
            ActivityNavigator.launchThirdPartyAuth(this, Platform.WEIXIN);
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void onWXLoginEvent(LoginEvent event){
        if(event.isLoginSuccess){
            showLoading();
            // Binding is requested only for WeChat logins, with the auth code carried by the
            // event; the presenter's callbacks hide the loading view.
            if(event.mPlatform == Platform.WEIXIN){
                getPresenter().bindWeChat(event.mParams.getCode());
            }
        }
    }

//==============================================================================================================
    //
    //
    //内部方法和交互事件
    //
    //
//==============================================================================================================


    /**
     * 打开帮助页面
     */
    private void openHelpPage(View v) {
        Bundle bundle = WebActivity.createArgsFull(getString(R.string.income_help), "https://api.eventhub.example/Public/static/help/index.html#q30", false);
        ActivityNavigator.startActivityWithBundle(this, WebActivity.class, bundle);
    }

    /***
     *显示绑定微信弹窗 //
     */
    private void showBindWxDialog(Void v) {
        RemindDialogBuilder builder = RemindDialogBuilder.create(this);
        builder.setMessageRes(R.string.dialog_bind_wx);
        builder.setSureRes(R.string.dialog_bind_now);
        builder.setCancelListener(view -> onBindWxClick(view));
        // The listener that starts the binding flow is attached with setCancelListener.
        builder.buildDoubleDialog().show();
    }

    /***
     * 开始微信绑定 //
     */

    private void onBindWxClick(View v) {
        // With a bound phone the old phone is verified first and auth starts in onActivityResult;
        // without one, auth starts at once.
        if(UserSession.getInstance().getUser().isBandPhone())
            ActivityNavigator.startActivityWithBundleForResult(this, CheckOldPhoneActivity.class, CheckOldPhoneActivity.createArgs(true), 17);
        else
            ActivityNavigator.launchThirdPartyAuth(this, Platform.WEIXIN);
    }

    /***
     * 过滤金额输入 //
     */
    private void filterMoneyInput(CharSequence charSequence) {
        String value = charSequence.toString().trim();
        // Keeps at most two decimals: for "12.345", indexOf is 2 and 6 - 1 - 2 = 3 > 2, so the
        // text becomes "12.34".
        if (value.contains(".")) {
            if (value.length() - 1 - value.indexOf(".") > 2) {
                value = value.substring(0, value.indexOf(".") + 3);
                // setText fires the watcher again, so the shortened text is filtered in its own
                // pass too; setSelection keeps the cursor at the end.
                etMoney.setText(value);
                etMoney.setSelection(etMoney.length());
            }
        }
        // A lone "." becomes "0.", which Double.valueOf reads as 0, so it draws the minimum-amount
        // tip.
        if (value.substring(0).equals(".")) {
            value = "0" + value;
            etMoney.setText(value);
            etMoney.setSelection(etMoney.length());
        }
        // A leading zero not followed by a point is cut back to "0", e.g. "05" becomes "0";
        // returning skips checkAmount for the old text, and the re-fired watcher checks "0"
        // instead.
        if (value.startsWith("0") && value.length() > 1) {
            if (!value.substring(1, 2).equals(".")) {
                etMoney.setText(value.substring(0, 1));
                etMoney.setSelection(etMoney.length());
                return;
            }
        }

        checkAmount(value);

    }

    /***
     * 验证提现金额 //
     */
    private void checkAmount(String money) {
        if(mWithdrawalsInfo == null)
            return;
        // The max button shows only while the field is empty; an empty field restores the neutral
        // balance tip and leaves the enabled state as it was.
        tvMaxMoney.setVisibility(TextUtils.isEmpty(money) ? View.VISIBLE :View.GONE);
        if (TextUtils.isEmpty(money)) {
            showMoneyTip(String.format(getString(R.string.income_withdrawals_balance), mWithdrawalsInfo.getWithdrawals()), false);
        } else if (Double.valueOf(money) < 1) {
            showMoneyTip(getString(R.string.income_min_money), true);
            setWithdrawEnabled(false);
        } else {
            // Compared with the withdrawals field: with 50 available, 60 marks text and tip as
            // wrong and disables withdrawal, while 20 shows the fee tip from getCounterFee(20) and
            // getServiceCharge() and enables withdrawal only if WeChat is bound.
            etMoney.setTextColor(getResources().getColor(Double.valueOf(money) > mWithdrawalsInfo.withdrawals ? R.color.textFF5E5E : R.color.text333333));
            showMoneyTip(Double.valueOf(money) > mWithdrawalsInfo.withdrawals ? getString(R.string.income_withdrawals_exceed) :
                            String.format(getString(R.string.income_extra)
                                    , mWithdrawalsInfo.getCounterFee(Double.valueOf(money)), mWithdrawalsInfo.getServiceCharge())
                    , Double.valueOf(money) > mWithdrawalsInfo.withdrawals);
            setWithdrawEnabled(!(Double.valueOf(money) > mWithdrawalsInfo.withdrawals) && UserSession.getInstance().getUser().isBandWeChat());
        }
    }

    /***
     * 显示金额提示 //
     */
    private void showMoneyTip(String tip, boolean isWrong) {
        tvMoneyTip.setText(tip);
        tvMoneyTip.setTextColor(getResources().getColor(isWrong ? R.color.textFF5E5E : R.color.textA7A9AD));
    }

    /***
     * 开启 //
     */
    private void setWithdrawEnabled(boolean isWithdraw) {
        // One flag governs the submit view and both inputs together through the base class's
        // bindEditTexts.
        bindEditTexts(isWithdraw, tvSureWithdrawals, etName, etMoney);
    }

    private void clearMoneyInput(View v) {
        // Clearing fires the watcher, which brings back the max button and the balance tip.
        etMoney.setText("");
    }

    /***
     * 打开帮助页面 //
     */
    private void openWithdrawalHelp(View v) {
        Bundle bundle = WebActivity.createArgsFull(getString(R.string.income_help), "https://api.eventhub.example/Public/static/help/index.html#q30", false);
        ActivityNavigator.startActivityWithBundle(this, WebActivity.class, bundle);
    }

    private void fillMaxMoney(Void v){
        if(mWithdrawalsInfo !=null){
            // setText runs filterMoneyInput and checkAmount first; when the amount is at least 1
            // the tip is then replaced by one built from getMaxCounterFee, shown as not wrong.
            String money = mWithdrawalsInfo.getMaxActualMoney();
            etMoney.setText(money);
            etMoney.setSelection(etMoney.length());
            if(Double.valueOf(money) >= 1)
                showMoneyTip(String.format(getString(R.string.income_extra),String.valueOf(mWithdrawalsInfo.getMaxCounterFee()), mWithdrawalsInfo.getServiceCharge())
                        , false);
            ParamsBuilder.createNamed("withdraw_maxWithdraw_click").commit();
        }
    }
    /***
     * 提交提现 //
     */
    private void submitWithdrawal(Void v){
        // Does nothing until info has loaded; the amount is parsed from the trimmed field, and the
        // presenter calls hideLoading on both its result and error paths.
        if(mWithdrawalsInfo == null) return;
        showLoading();
        getPresenter().requestWithdrawal(mWithdrawalsInfo.code, Double.valueOf(etMoney.getText().toString().trim()), etName.getText().toString().trim());
        ParamsBuilder params = ParamsBuilder.createNamed("withdraw_sureWithdraw_click");
        params.put("money", etMoney.getText().toString().trim());
        params.commit();
    }

    /***
     * 重置全部的提现余额 //
     */
    private void fillWithdrawAllAmount(WithdrawalsMore more, View v){
        // Puts the full withdrawable amount from the response, formatted to two decimals, into the
        // field; the watcher then checks it again.
        etMoney.setText(String.valueOf(NumberFormatter.formatTwoDecimals(more.withdrawals)));
    }
//==============================================================================================================
    //
    //
    //对话框
    //
    //
//==============================================================================================================

    /***
     * 显示错误 弹窗 //
     */
    public void showInfoDialog(String msg) {
        RemindDialogBuilder builder = RemindDialogBuilder.create(this);
        builder.setSubMessage(msg);
        builder.setSureRes(R.string.dialog_well);
        builder.buildSingleDialog().show();
    }

    /***
     * 显示提现金额超出最大金额弹窗 //
     */
    public void showRetryDialog(String msg){
        RemindDialogBuilder builder = RemindDialogBuilder.create(this);
        builder.setSubMessage(msg);
        builder.setCancelRes(R.string.dialog_look_explain);
        builder.setSureRes(R.string.dialog_again_input);
        builder.setSureListener(this::openWithdrawalHelp);
        builder.setCancelListener(this::clearMoneyInput);
        builder.buildDoubleDialog().show();
    }

    /***
     * 显示的提现全部的手续费 //
     */
    public void showWithdrawAllDialog(String msg, WithdrawalsMore more){
        // No dialog is shown when the response carried no WithdrawalsMore.
        if(more == null)
            return;
        RemindDialogBuilder builder = RemindDialogBuilder.create(this);
        builder.setSubMessage(msg);
        builder.setSureRes(R.string.dialog_all_withdrawals);
        builder.setCancelListener(v -> fillWithdrawAllAmount(more, v));
        builder.buildDoubleDialog().show();
    }
    /****
     * 显示提现成功提示 //
     */
    public void onWithdrawSuccess(){
        // The result is set before the dialog so the caller receives RESULT_OK; dismissing the
        // dialog finishes the screen.
        setResult(Activity.RESULT_OK);
        RemindDialogBuilder builder = RemindDialogBuilder.create(this);
        builder.setTitleRes(R.string.dialog_withdrawals_title);
        builder.setMessageRes(R.string.dialog_withdrawals_content);
        builder.setSureRes(R.string.dialog_well);
        builder.setDismissListener(this::finishOnDismiss);
        builder.buildSingleDialog().show();
    }
    private void finishOnDismiss(DialogInterface dialog){
        finish();
    }
}
