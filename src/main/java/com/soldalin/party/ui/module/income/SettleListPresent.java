package com.soldalin.party.ui.module.income;

import android.text.TextUtils;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.IncomeInfo;
import com.soldalin.party.model.RecordInfo;
import com.soldalin.party.model.Response;
import com.soldalin.party.ui.module.base.list.BaseListPresent;

import icepick.State;

import java.util.List;

import rx.Observable;

/**
 * Loads pages of settlement records, filtered by aId when one is set. On the first page it also
 * requests the income information so the settlement amount is stored, and the activity can then
 * show it and return it.
 */
public class SettleListPresent extends BaseListPresent<RecordInfo, SettleListActivity> {

    @State
    String aId;

    private double settlement; // 结算金额

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public Observable<Response<List<RecordInfo>>> loadData(int page) {
        // A null or empty aId is sent as null. The list request then passes through
        // withSettlementFilter.
        return loader.getSettleList(TextUtils.isEmpty(aId) ? null: aId, page)
                .compose(observable -> withSettlementFilter(observable));
    }

    /**
     * 第一页时先获取收入信息以保存结算金额，再返回原列表请求
     * @param origin 来自于{@link #loadData(int)}的列表请求
     * @return 转换后的Observable
     */
    private Observable withSettlementFilter(Observable origin) {
        // Only the first page adds the income request. Its result and the untouched list request
        // go to SettleListCallback, while later pages return origin directly.
        return isFirstPage() ? loader
                .getIncomeInfo(TextUtils.isEmpty(aId) ? null: aId)
                .flatMap(new SettleListCallback(this, origin))
                : origin;
    }
    
    
    /**
     * Public route to storeSettlement for code outside this class.
     */
    public Observable passSettlement(Observable observable, IncomeInfo incomeInfo){
        return storeSettlement(observable, incomeInfo);
    }

    /**
     * 保存结算金额
     * @param observable 原列表请求
     * @param incomeInfo 收入信息
     * @return 原列表请求
     */
    private Observable storeSettlement(Observable observable, IncomeInfo incomeInfo) {
        // Stores the amount as a side effect and returns the list request unchanged. getSettlement
        // therefore reflects the latest first-page load and is 0 before any load.
        settlement = incomeInfo.settlement;
        return observable;
    }

    /**
     * Read by SettleListActivity.updateSettlement for both the header text and the result extra.
     */
    public double getSettlement() {
        return settlement;
    }

}
