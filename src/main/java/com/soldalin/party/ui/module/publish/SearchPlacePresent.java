/*
 * Runs keyword POI searches through AMap's PoiSearch and turns the results into MapPlace rows for
 * the list. loadData wraps the asynchronous callback in Observable.create, and buildPlaces maps
 * each PoiItem to a type-2 row, with a type-0 header on the first page. The activity sets keyword.
 * Without a non-blank keyword, an empty list response is returned and no search runs. address,
 * cityCode and mLonPoint survive recreation through Icepick; keyword does not.
 */
package com.soldalin.party.ui.module.publish;

import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.MapPlace;
import com.soldalin.party.model.Response;
import com.soldalin.party.network.transform.ListDataTransformer;
import com.soldalin.party.ui.module.base.list.BaseListPresent;
import com.soldalin.party.utils.ParcelableBundler;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public class SearchPlacePresent extends BaseListPresent<MapPlace, SearchPlaceActivity> {
    @State
    String address;

    @State
    String cityCode;

    @State(ParcelableBundler.class)
    LatLonPoint mLonPoint;

    /**
     * query and poiSearch hold the current search and are cleared when its subscription ends.
     */
    private String keyword;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;

    protected void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void injectComponent(AppComponent component) {
        component.inject(this);
    }

    public void setAddress(String address) {
        this.address = address;
    }


    /**
     * No trim happens here, so a keyword of only spaces counts as non-empty while searchPois
     * treats it as blank.
     */
    public boolean isKeywordEmpty() {
        return keyword == null || TextUtils.isEmpty(keyword);
    }

    public void setCityCode(String code) {
        this.cityCode = code;
    }

    @Override
    public Observable<Response<List<MapPlace>>> loadData(int page) {
        // The page value passes through just and flatMap, and searchPois receives it twice, as
        // page and as searchApi.
        return Observable.just(page)
                .flatMap(searchApi -> searchPois(page, searchApi))
                .compose(ListDataTransformer.<MapPlace>create());
    }

    private Observable searchPois(int page, Integer searchApi) {
        if (keyword != null && !TextUtils.isEmpty(keyword.trim())) {

            return Observable.<PoiResult>create(subscriber -> {
                // A missing city code becomes "". Because of setCityLimit(false), results are not
                // restricted to that city.
                query = new PoiSearch.Query(keyword, "", TextUtils.isEmpty(cityCode) ? "" : cityCode);
                query.setPageSize(10);// 设置每页最多返回多少条poiitem
                query.setCityLimit(false);//设置查询结果是否只返回指定城市的poi
                poiSearch = new PoiSearch(AppHolder.getInstance().getAppContext(), query);
                poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(PoiResult poiResult, int i) {
                        // A callback that arrives after unsubscribe is dropped.
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        // Only status 1000 with a non-null result and query emits the result.
                        // Every other case emits null.
                        if (i == 1000) {
                            if (poiResult != null && poiResult.getQuery() != null) {
                                subscriber.onNext(poiResult);
                                return;
                            }
                        }
                        subscriber.onNext(null);
                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int i) {

                    }
                });

                // List page 1 becomes query page 0.
                query.setPageNum(page - 1);
                // The listener is attached before searchPOIAsyn starts, so the callback cannot be
                // missed.
                poiSearch.searchPOIAsyn();
                // On unsubscribe the listener is detached and both fields are cleared on the main
                // thread, so the search object is released.
                subscriber.add(new MainThreadSubscription() {
                    @Override
                    protected void onUnsubscribe() {
                        if (poiSearch != null) {
                            poiSearch.setOnPoiSearchListener(null);
                            poiSearch = null;
                        }
                        query = null;
                    }
                });


            }).flatMap(poiResult -> buildPlaces(poiResult));
        }
        return Observable.just("")

                .map(s -> {
                    List<MapPlace> mapPlaces = new ArrayList<>();
                    // The blank-keyword path answers with code 1, no message and an empty list.
                    return new Response<>(1, null, mapPlaces);
                })
                ;
    }

    private Observable buildPlaces(PoiResult poiResult) {
        List<MapPlace> places = new ArrayList<>();

        // The header is added only on the first page and only when the search returned POIs.
        if (isFirstPage() && (poiResult.getPois() != null && !poiResult.getPois().isEmpty())) {
            MapPlace mapPlace = new MapPlace();
            mapPlace.type = 0;
            mapPlace.title = AppHolder.getString2(R.string.publish_search_result);
            places.add(mapPlace);
        }

        List<PoiItem> poiItems = poiResult.getPois();
        int size = poiItems.size();
        // Each PoiItem becomes one type-2 row. Example: 10 POIs on the first page give 11 rows
        // including the header.
        for (int i = 0; i < size; i++) {
            MapPlace mapPlace = new MapPlace();
            mapPlace.title = poiItems.get(i).getTitle();
            mapPlace.snippet = poiItems.get(i).getSnippet();
            mapPlace.latLonPoint = poiItems.get(i).getLatLonPoint();
            mapPlace.type = 2;
            places.add(mapPlace);
        }

        // The rows are wrapped as code 1 with no message, the same shape as the blank-keyword
        // path.
        return Observable.just(new Response(1, null, places));
    }

    public void setLonPoint(LatLonPoint lonPoint) {
        this.mLonPoint = lonPoint;
    }
}
