/*
 * Shows the sign-up list that SignActivityPresent builds from the selected tickets and the event's
 * form. The list ends in a footer that either signs up for free or starts a wechat order,
 * depending on isFreeOrder. newIntent packs the event id, publisher uid and ticket list into a
 * Bundle, and onRestoreBundle unpacks them into the presenter. Footer clicks go through
 * onSignClick, which blocks preview mode and hands the choice to SignAdapter.submit; the adapter
 * then calls back onSubmit or onValidationError. A successful PayEvent received over EventBus
 * leads to PaySuccessActivity.
 */
package com.soldalin.party.ui.module.detail;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.model.SignItem;
import com.soldalin.party.model.TicketComponent;
import com.soldalin.party.model.event.PayEvent;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.wrapper.HeaderAndFooterWrapper;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.ParamsBuilder;
import com.soldalin.party.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nucleus.factory.RequiresPresenter;

/**
 * 报名页
 */
@RequiresPresenter(SignActivityPresent.class)
public class SignActivity extends BaseListActivity<SignItem, SignActivityPresent> {

    /**
     * Keys must match those read in onRestoreBundle: aid, publishUid and list. An empty or null
     * publishUid puts the presenter into preview mode.
     */
    public static Bundle newIntent(String eventId, String publishUid, ArrayList<TicketComponent> selectTicketInfo) {
        BundleBuilder builder = BundleBuilder.ofString("aid", eventId);
        builder.putString("publishUid", publishUid);
        builder.putSerializable("list", selectTicketInfo);
        return builder.getBundle();
    }

    @Override
    public void onCreate(Bundle arguments) {
        // Registration lasts until onDestroy, so PayEvents posted while the screen exists reach
        // onPayEvent.
        EventBus.getDefault().register(this);
        super.onCreate(arguments);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_base_list, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle arguments, View view) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onRestoreBundle(Bundle bundle) {
        // Unchecked cast: the list entry must be the ArrayList stored by newIntent.
        getPresenter().init(bundle.getString("aid"), bundle.getString("publishUid"),
                (ArrayList<TicketComponent>) bundle.getSerializable("list"));
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig s) {
        s.setLayout(ImageStringStringTitleBar.create());
        s.setCenterTextRes(R.string.title_sign);
    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView v, List<SignItem> data) {
        // Routes adapter callbacks to the presenter. onSubmit ignores the iterator and forwards
        // getSignMap together with position, which submitOrder treats as the pay choice (0 free, 1
        // wechat). Range removals are mirrored into the presenter's data.
        SignAdapter adapter = new SignAdapter(this, data) {
            @Override
            public void onValidationError() {
                SignActivity.this.hideLoading();
            }

            @Override
            public void onSubmit(int position, Iterator<Map.Entry<String, String>> it) {
                SignActivity.this.getPresenter().submitOrder(getSignMap(), position);
            }

            @Override
            public void notifyRangeChanged(int positionStart, int itemCount) {
                SignActivity.this.getPresenter().removeRange(positionStart, itemCount);
            }
        };
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(adapter);
        // The footer is chosen once, when the adapter is created. isFreeOrder is true when no
        // tickets are selected or when every selected ticket is free.
        if (getPresenter().isFreeOrder()) {
            final View freeView = LayoutInflater.from(this).inflate(R.layout.item_sign_pay_free, v, false);
            clicks(freeView.findViewById(R.id.tvSign)).subscribe(x -> onFreeSignClick(adapter, x));
            wrapper.addFootView(freeView);
        } else {
            final View payView = LayoutInflater.from(this).inflate(R.layout.item_sign_pay, v, false);
            clicks(payView.findViewById(R.id.tvPayWeChat)).subscribe(x -> onPayWeChatClick(adapter, x));
            wrapper.addFootView(payView);
        }
        return wrapper;
    }

    private void onFreeSignClick(SignAdapter adapter, Void x) {
        onSignClick(adapter, 0); // 0 免费
    }

    private void onPayWeChatClick(SignAdapter adapter, Void x) {
        onSignClick(adapter, 1); // 1 微信支付
    }

    private void onSignClick(SignAdapter adapter, int choose) {
        // In preview mode a click only shows a tip and never submits.
        if (getPresenter().isPreview) {
            ToastUtils.showToast(R.string.tip_preview);
            return;
        }

        // The named event is committed and loading is shown before submit. Loading is hidden later
        // by onValidationError, by the presenter's error handlers or by openPaySuccess.
        ParamsBuilder.createNamed("signupInfo_sure_click").commit();
        showLoading();
        adapter.submit(choose);
    }

    @Override
    public int getStubId(ListLayoutConfig s) {
        // Refresh and load-more are both turned off for this list.
        s.setRefreshAndLoadMore(false, false);
        return R.id.flContent;
    }

    public void openPaySuccess(String orderId, ArrayList<TicketComponent> ticketInfo, boolean isFree) {
        hideLoading();
        // This screen finishes after starting the success page, so going back from there does not
        // return here.
        ActivityNavigator.startActivityWithBundle(this, PaySuccessActivity.class,
                PaySuccessActivity.createBundle(orderId, ticketInfo, isFree));
        finish();
    }

    @Subscribe
    public void onPayEvent(PayEvent event) {
        // On success, the orderNo saved by the presenter's onWechatOrder is passed on with isFree
        // set to false.
        if(event.isSuccess) {
            // 支付成功
            showLoading();
            openPaySuccess(getPresenter().orderNo, getPresenter().selectTicketInfo, false);
        } else {
            // 支付失败
            hideLoading();
        }
    }
}
