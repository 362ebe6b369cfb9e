/*
 * Builds the search screen's list as a three-mode machine keyed on state. Mode 0 shows hot
 * searches and key history, mode 1 shows tags, sponsors and places linked to the keyword, and mode
 * 2 runs the paged search. setKeyword switches between modes 0 and 1, and loadSuggestions enters
 * mode 2. In mode 2, coordinates are first made available, possibly by locating the device and
 * asking the view for permission. The repository is then queried with the typeList filters and the
 * current step, which each non-empty result page replaces. Icepick keeps keyword, state and
 * permissionStatus across state saves, but not hotSearchList or step.
 */
package com.soldalin.party.ui.module.search;

import android.text.TextUtils;

import app.data.SearchHistoryStore;

import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.City;
import com.soldalin.party.model.JingWeiDu;
import com.soldalin.party.model.Place;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.SearchItem;
import com.soldalin.party.model.Sponsor;
import com.soldalin.party.model.Tag;
import com.soldalin.party.model.constant.LocationPermissionStatus;
import com.soldalin.party.network.exception.NoNetworkException;
import com.soldalin.party.ui.module.home.ConditionTabListPresent;
import com.soldalin.party.utils.LocationSubscribe;
import com.soldalin.party.utils.NetworkUtils;
import com.soldalin.party.utils.PreferencesHelper;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchPresent extends
    ConditionTabListPresent<SearchItem, SearchActivity> {

    /**
     * Cache of hot terms. After a successful fetch, later mode-0 loads reuse it without a
     * repository call. A failed fetch stores null, so the next load tries again.
     */
    public List<String> hotSearchList;

    @State
    String keyword;
    @State
    int state;


    //================状态说明======================
    //state = 0 历史搜索/热门搜索
    //state = 1 说明正在输入搜索的关键词 关联搜索
    //state = 2 说明完成改变 开始搜索 suggestion

    String step = "1";

    /**
     * Starts at CHECK_PERMISSION, so the first search page both fetches coordinates and asks the
     * view for location permission.
     */
    @State
    public LocationPermissionStatus permissionStatus = LocationPermissionStatus.CHECK_PERMISSION;


    @Override
    public Observable<Response<List<SearchItem>>> loadData(int pageNum) {
        // Mode 0: the hot list comes from the cache or the repository. A failed fetch becomes null
        // so the history part still loads.
        if (state == 0) {
            return (hotSearchList != null
                ? Observable.just(hotSearchList)
                : loader.getHotSearches()
                .onErrorResumeNext(t -> Observable.just(null))
                .doOnNext(this::setHotSearchList)
            )
                .map(strings -> {
                    List<SearchItem> list = new ArrayList<>();
                    // The hot section appears only for a non-empty list: one header item, then a
                    // single type-17 item carrying every term.
                    if (strings != null && !strings.isEmpty()) {

                        list.add(new SearchItem(AppHolder.getString2(R.string.search_header_hot)));
                        SearchItem item = new SearchItem(17);
                        item.hotSearchList = strings;
                        list.add(item);
                    }
                    return list;
                })
                .flatMap(searchItems -> SearchHistoryStore
                    .loadKeyHistory()
                    .flatMap(keyHistory -> {
                        if (keyHistory.list != null && !keyHistory.list.isEmpty()) {
                            // A type-16 item separates the hot section from history only when a
                            // hot section exists and doesn't already end with one. With no hot
                            // terms, history starts the list.
                            if (!searchItems.isEmpty() && searchItems.get(searchItems.size() - 1).type != 16) {
                                searchItems.add(new SearchItem(16));
                            }
                            searchItems.add(new SearchItem(AppHolder.getString2(R.string.search_header_history)));
                            // historyPosition is each entry's index in the stored history. For
                            // example, history [a, b] gives positions 0 and 1, which is the index
                            // form deleteHistoryItem hands to removeKeyHistory.
                            int pos = 0;
                            for (String string : keyHistory.list) {
                                SearchItem item = new SearchItem(18);
                                item.historyPosition = pos;
                                item.historySearch = string;
                                searchItems.add(item);
                                pos++;
                            }
                            searchItems.add(new SearchItem(19));
                        }
                        // With no hot terms and no history, the response still succeeds and
                        // carries an empty list.
                        return Observable.just(new Response<>(1, null, searchItems));
                    })
                );
        } else if (state == 1) {
            // Mode 1 makes one linked-search request. The list starts with a type-23 item. Each
            // non-empty group, in the order tags, sponsors, places, adds a header with its group
            // number and "more" flag, its items, and a closing type-16 item.
            return loader
                .getSearchLink(keyword)
                .map(searchLink -> {
                    List<SearchItem> list = new ArrayList<>();
                    list.add(new SearchItem(23));
                    if (searchLink.tags != null && !searchLink.tags.isEmpty()) {
                        list.add(new SearchItem(AppHolder.getString2(R.string.search_header_tag),
                            AppHolder.getString2(R.string.search_header_tag_more),
                            1,
                            searchLink.isTagMore()));

                        for (Tag tag : searchLink.tags) {
                            SearchItem item = new SearchItem(20);
                            item.tag = tag;
                            list.add(item);
                        }
                        list.add(new SearchItem(16));
                    }
                    if (searchLink.sponsors != null && !searchLink.sponsors.isEmpty()) {
                        list.add(new SearchItem(AppHolder.getString2(R.string.search_header_sponsor),
                            AppHolder.getString2(R.string.search_header_sponsor_more),
                            3,
                            searchLink.isSponsorMore()));
                        for (Sponsor sponsor : searchLink.sponsors) {
                            SearchItem item = new SearchItem(22);
                            item.sponsor = sponsor;
                            list.add(item);
                        }
                        list.add(new SearchItem(16));
                    }
                    if (searchLink.places != null && !searchLink.places.isEmpty()) {
                        list.add(new SearchItem(AppHolder.getString2(R.string.search_header_place),
                            AppHolder.getString2(R.string.search_header_place_more),
                            2,
                            searchLink.isPlaceMore()));

                        for (Place place : searchLink.places) {
                            SearchItem item = new SearchItem(21);
                            item.place = place;
                            list.add(item);
                        }
                        list.add(new SearchItem(16));
                    }
                    return new Response<>(1, null, list);
                });
        } else {
            // Mode 2: the stored coordinates are checked on the main thread, because fetchLocation
            // may call into the view. The search request itself then runs on the io scheduler.
            return Observable.just(PreferencesHelper.getInstance().getObject("jingweidu", JingWeiDu.class))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::fetchLocation)
                .observeOn(Schedulers.io())
                .flatMap(jingWeiDu -> loadSearchResult(pageNum, jingWeiDu));
        }
    }

    private void setHotSearchList(List hotSearchList) {
        this.hotSearchList = hotSearchList;
    }

    /**
     * 加载搜索结果
     */
    private Observable loadSearchResult(int pageNum, JingWeiDu jingWeiDu) {
        // With filters, the four typeList values go into the query. Without them, all four are
        // null. Either way the current step is sent, and the first result item's step replaces it.
        return typeList != null ?
            loader
                .searchItems(keyword, typeList.getData(0), typeList.getData(1), typeList.getData(2), typeList.getData(3),
                    jingWeiDu, pageNum, step)
                .map(this::updateStepFromResult)
            : loader
                .searchItems(keyword, null, null, null, null,
                    jingWeiDu, pageNum, step)
                .map(this::updateStep);
    }

    /**
     * 调用原生获取地址
     */
    private Observable<JingWeiDu> fetchLocation(JingWeiDu jingWeiDu) {
        City city = PreferencesHelper.getInstance().getObject("city-current", City.class);
        boolean isStartLocation = (typeList != null ? typeList.getData(1) : null) != null;

        //第一页且还在检查定位权限 或拿不到当前城市/经纬度失效时 去获取经纬度
        if (((permissionStatus == LocationPermissionStatus.CHECK_PERMISSION_AFTER_GET
            || permissionStatus == LocationPermissionStatus.CHECK_PERMISSION) && isFirstPage())
            || city == null || jingWeiDu == null || jingWeiDu.timeOut()) {
            // With no network, the search fails at once with NoNetworkException instead of waiting
            // on location.
            if (!NetworkUtils.isNetworkAvailable()) {
                return Observable.error(new NoNetworkException());
            }

            //只有第一页 并且之前没有获取 地址权限 时候才去获取
            if (isFirstPage() && permissionStatus == LocationPermissionStatus.CHECK_PERMISSION && getView() != null) {
                permissionStatus = LocationPermissionStatus.CHECK_PERMISSION_SUCCESS;
                getView().requestLocationPermission();

            }
            // Location runs on the io scheduler. resolveCity falls back to the repository's
            // current city when neither a stored nor a located city exists.
            return Observable.create(new LocationSubscribe())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(city1 -> resolveCity(city, city1))
                .observeOn(AndroidSchedulers.mainThread())
                .map(city1 -> {

                    // Only a first-known city is stored and posted on EventBus. An already stored
                    // city is not overwritten here.
                    if (city == null &&
                        city1 != null) {
                        PreferencesHelper.getInstance().putObject("city-current", city1);
                        EventBus.getDefault().post(city1);
                    }

                    // The coordinates are re-read from preferences instead of taken from the
                    // located city. If none are stored, null reaches loadSearchResult.
                    return  PreferencesHelper.getInstance().getObject("jingweidu", JingWeiDu.class);
                });
        }
        return Observable.just(jingWeiDu);
    }

    /**
     * 定位没有获取到城市的情况 接口获取
     */
    private Observable resolveCity(City city, City city1) {
        // The located city wins. The repository is queried only when both the stored and the
        // located city are null.
        if (city == null && city1 == null) {
            return loader
                .getCurrentCity();
        }
        return Observable.just(city1);
    }

    private Response updateStepFromResult(Response response) {
        // The first returned item's step becomes the next request's step, while a null or empty
        // page leaves it unchanged. For example, a first item with step "3" makes the next call
        // send "3".
        if (response != null && response.data != null && !((List) response.data).isEmpty()) {
            step = ((SearchItem) ((List) response.data).get(0)).step;
        }
        return response;
    }

    /**
     * Same rule as updateStepFromResult. It is used for unfiltered searches and by
     * applyStepFromHot.
     */
    private Response updateStep(Response response) {
        if (response != null && response.data != null && !((List) response.data).isEmpty()) {
            step = ((SearchItem) ((List) response.data).get(0)).step;
        }
        return response;
    }

    /**
     * Restores the paging token to its starting value "1", so the next search starts from the
     * beginning.
     */
    public void resetStep() {
        step = "1";
    }


    /**
     * Enters mode 2 with this keyword and records it in key history. The returned stream delivers
     * addKeyHistory's result on the main thread.
     */
    public Observable<List<String>> loadSuggestions(String keyword) {
        state = 2;
        this.keyword = keyword;
        return SearchHistoryStore
            .addKeyHistory(keyword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public void setPermissionStatus(LocationPermissionStatus permissionStatus) {
        this.permissionStatus = permissionStatus;
    }

    /**
     * Any completed history removal clears the keyword, which returns the list to mode 0.
     */
    private void onHistoryCleared(List list) {
        setKeyword(null);
    }

    /**
     * Empty or null text gives mode 0 with a null keyword; for example, "" gives state 0. Other
     * text, such as "bar", gives state 1 and is kept untrimmed.
     */
    public void setKeyword(String keyword) {
        state = TextUtils.isEmpty(keyword) ? 0 : 1;
        this.keyword = TextUtils.isEmpty(keyword) ? null : keyword;
    }

    public boolean isKeywordChanged(String keyword) {
        // A missing stored keyword always counts as changed. Otherwise the argument must be
        // non-null, since equals is called on it.
        return this.keyword == null || !keyword.equals(this.keyword);
    }

    @Override
    public void injectComponent(AppComponent component) {
        component.inject(this);
    }

    public void deleteHistoryItem(int pos) {
        // -1 clears the whole history and returns to mode 0 immediately. Any other position is
        // removed off the main thread, and the reset happens once removal reports back.
        if (pos == -1) {
            SearchHistoryStore
                .saveKeyHistory(null);
            setKeyword(null);
            return;
        }
        SearchHistoryStore
            .removeKeyHistory(pos)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onHistoryCleared);
    }

    /**
     * True only in mode 2, which loadSuggestions enters and setKeyword leaves.
     */
    public boolean isSuggesting() {
        return state == 2;
    }

    /**
     * Public entry points that let HotSearchFunc and SearchResultFunc apply the first-item step
     * rule inside an Rx chain.
     */
    public Response applyStepFromHot(Response response) {
        return updateStep(response);
    }

    public Response applyStepFromSearch(Response response) {
        return updateStepFromResult(response);
    }
}
