/*
 * Loads a paged ActivityItem list for one id and, on the first page, header data ahead of it.
 * withHeadData chains fetchHeadData before the list request and keeps the result in headData for
 * the activity to read. It also sends follow and unfollow requests for the same id and target type
 * and reports the outcome to the view.
 */
package com.soldalin.party.ui.module.detail;

import app.data.PartyRepository;

import com.soldalin.party.R;
import com.soldalin.party.model.ActivityItem;
import com.soldalin.party.model.Response;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.module.base.list.BaseListPresent;
import com.soldalin.party.utils.ToastUtils;

import icepick.State;

import java.util.List;

import rx.Observable;

/**
 * 带有头部数据的活动列表的数据流程
 */
public abstract class BaseHeaderAndListPresent<HeadData, V extends BaseHeaderAndListActivity>
    extends BaseListPresent<ActivityItem, V> {

    @State
    String id;

    private HeadData headData;

    /**
     * loadData and toggleAttention use this without a null check, so it has to be set before
     * either of them runs.
     */
    PartyRepository dataManager;

    @Override
    protected void beforeLoad(V v) {
        v.hideLoading();
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean shouldShowLoading() {
        // Stays false until a first page has stored head data.
        return headData != null;
    }

    @Override
    public Observable<Response<List<ActivityItem>>> loadData(int page) {
        Observable<Response<List<ActivityItem>>> itemObservable =
            dataManager.getSubActivities(id, getTargetType(), page);
        return itemObservable.compose(this::withHeadData);
    }

    /**
     * 获取头部数据，请求第一页时先于列表加载
     *
     * @param id 当前 id
     *
     * @return response
     */
    public abstract Observable<Response<HeadData>> fetchHeadData(String id);

    /**
     * @return 请求时使用的目标类型
     */
    public abstract int getTargetType();

    private Observable withHeadData(Observable loadObservable) {
        // On the first page the list request is subscribed only after a successful head response.
        // Later pages return the list request unchanged.
        if (isFirstPage()) {
            return fetchHeadData(id)
                .flatMap(response -> checkHeadResponse(loadObservable, response));
        }
        return loadObservable;
    }

    private Observable checkHeadResponse(Observable loadObservable,
        Response<HeadData> headDataResponse) {
        // A failed response or null data becomes an ErrorThrowable carrying the response, and
        // headData keeps its earlier value.
        if (headDataResponse.isSuccess() && headDataResponse.data != null) {
            headData = headDataResponse.data;
            return loadObservable;
        } else {
            return Observable.error(new ErrorThrowable(headDataResponse));
        }
    }

    public void toggleAttention(boolean follow) {
        add(dataManager.follow(follow, getTargetType(), id).compose(deliverFirst())
            .subscribe(deliveryHandler((v, data) -> {
                // isLast is always false here, and the view gets the requested state and the
                // current head data.
                v.onAttentionChanged(false, follow, getHeadData());
                v.hideLoading();
                ToastUtils.showToast(follow ? R.string.tip_attention_success : R.string.tip_attention_cancel_success);
            }, (v, throwable) -> {
                v.hideLoading();
                ToastUtils.showError(throwable);
            })));
    }

    public HeadData getHeadData() {
        return headData;
    }
}
