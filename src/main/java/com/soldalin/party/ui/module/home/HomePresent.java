/*
 * Loads pages of the home activity list. loadData reads the stored coordinates and lets
 * getLocationBeforeLoad decide whether to locate again. It then queries activities with the
 * current condition filters through the injected loader and maps the reply into typed rows with
 * buildResponse. A per-city JSON file is both the quick answer for the very first request and the
 * fallback when an unfiltered first page fails; loadState tracks whether that startup read
 * happened. permissionStatus and hasLocationSuccess persist across loads and are saved with
 * Icepick, and city changes are posted on EventBus.
 */
package com.soldalin.party.ui.module.home;

import android.text.TextUtils;

import app.data.UserSession;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.ActivityItem;
import com.soldalin.party.model.ActivityRecommend;
import com.soldalin.party.model.City;
import com.soldalin.party.model.HomeActivityItem;
import com.soldalin.party.model.HomeRecommend;
import com.soldalin.party.model.JingWeiDu;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.ResponseMore;
import com.soldalin.party.model.constant.LocationPermissionStatus;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.network.exception.NoNetworkException;
import com.soldalin.party.utils.FileUtils;
import com.soldalin.party.utils.LocationSubscribe;
import com.soldalin.party.utils.NetworkUtils;
import com.soldalin.party.utils.PreferencesHelper;
import com.soldalin.party.utils.ToastUtils;

import icepick.State;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresent extends ConditionTabListPresent<HomeActivityItem, HomeFragment> {

    /**当前列表显示的是推荐内容*/
    public boolean showingRecommend;

    /**
     * Set the first time the located city differs from the stored one on a first page, so that
     * difference is posted only once.
     */
    @State public boolean hasLocationSuccess = false;

    /**1：初始；2：已读到缓存；3：缓存读取失败或已处理*/
    private int loadState = 1;

    /**
     * Starts at CHECK_PERMISSION; getLocationBeforeLoad moves it to CHECK_PERMISSION_SUCCESS when
     * it asks the view for permission, and setPermissionStatus can set it from outside.
     */
    @State
    public LocationPermissionStatus permissionStatus = LocationPermissionStatus.CHECK_PERMISSION;

    /**
     * Turns one reply into list rows. On the first page, one recommended city with two activities
     * and show-more set gives five rows: a 2 header, a 3 city row, two 4 activity rows and a 5
     * more row. Otherwise each entry of response.data becomes a 1 row.
     */
    private Response<List<HomeActivityItem>> buildResponse(ResponseMore<List<ActivityItem>, HomeRecommend> response) {
        Response<List<HomeActivityItem>> model = new Response<>(1, null, null);
        model.data = new ArrayList<>();

        boolean needReLogin = false;
        // When the extra data asks for log-out and the user is still logged in, the session is
        // ended before any rows are built.
        if(response != null && response.more != null){
            needReLogin = response.more.shouldLoginOut();

            if(needReLogin && UserSession.getInstance().isLoggedIn()){
                UserSession.getInstance().logout();
            }
        }

        // Recommendations are used only on the first page; later pages always take the plain
        // branch and clear showingRecommend.
        if (isFirstPage() && response.more != null && response.more.activityItems != null && !response.more.activityItems.isEmpty()) {
            showingRecommend = true;
            HomeActivityItem recommendIcon = new HomeActivityItem(2);
            model.data.add(recommendIcon);
            for (ActivityRecommend item : response.more.activityItems) {
                HomeActivityItem cityItem = new HomeActivityItem(3);
                cityItem.city = new City();
                cityItem.city.cityId = item.cityId;
                cityItem.city.cityName = item.cityName;
                cityItem.city.provinceId = item.provinceId;
                model.data.add(cityItem);

                for (ActivityItem activityItem : item.activityItems) {
                    HomeActivityItem recommendItem = new HomeActivityItem(4);
                    recommendItem.activityItem = activityItem;
                    model.data.add(recommendItem);
                }
                //查看更多
                if (item.isShowMore()) {
                    HomeActivityItem moreItem = new HomeActivityItem(5);
                    moreItem.city = new City();
                    moreItem.city.cityId = item.cityId;
                    moreItem.city.cityName = item.cityName;
                    moreItem.city.provinceId = item.provinceId;
                    model.data.add(moreItem);
                }
            }
        } else {
            showingRecommend = false;
            // A null or empty data list yields an empty row list, not an error.
            if (response.data != null && !response.data.isEmpty()) {
                for (ActivityItem item : response.data) {
                    HomeActivityItem activityItem = new HomeActivityItem(1);
                    activityItem.activityItem = item;
                    model.data.add(activityItem);
                }
            }
        }
        return model;
    }

    /**
     * 加载缓存数据
     */
    private Observable<ResponseMore<List<ActivityItem>, HomeRecommend>> loadCachedResponse(Throwable throwable) {
        // Reads the JSON cached for the stored current city; on empty content or any exception it
        // re-emits the given throwable instead.
        try {
            City city = PreferencesHelper.getInstance().getObject("city-current", City.class);
            String json = FileUtils.readFile(FileUtils.getCityCacheFile(city));
            if (!TextUtils.isEmpty(json)) {
                Type type = new TypeToken<ResponseMore<List<ActivityItem>, HomeRecommend>>() {
                }.getType();
                ResponseMore<List<ActivityItem>, HomeRecommend> response = new Gson().fromJson(json, type);

                HomeRecommend recommend = response.more == null ? new HomeRecommend() : response.more;
                // from records the origin: 1 when called with no error (startup read), 2 when
                // serving as a fallback after a failed load, which loadData turns into a
                // no-network toast.
                recommend.from = throwable == null ?
                        1 :
                        2;
                response.more = recommend;
                return Observable.just(response);
            } else {
                return Observable.error(throwable);
            }
        } catch (Exception e) {
            return Observable.error(throwable);
        }
    }

    private Response<List<HomeActivityItem>> toHomeResponse(ResponseMore response) {
        return buildResponse((ResponseMore<List<ActivityItem>, HomeRecommend>) response);
    }

    /**
     * Fails with NoNetworkException when offline, which the error handler in loadData can then
     * answer from cache.
     */
    private Observable<JingWeiDu> getLocationBeforeLoad(JingWeiDu location){
        if (!NetworkUtils.isNetworkAvailable()) {
            return Observable.error(new NoNetworkException());
        }
        City localCity = PreferencesHelper.getInstance().getObject("city-current", City.class);
        // Locating is forced on the first page while permission is still being checked; otherwise
        // it happens only when the stored city or coordinates are missing or the coordinates have
        // timed out.
        boolean shouldLocate = (permissionStatus == LocationPermissionStatus.CHECK_PERMISSION_AFTER_GET
                || permissionStatus == LocationPermissionStatus.CHECK_PERMISSION) && isFirstPage();

        if (shouldLocate || localCity == null || location == null || location.timeOut()) {
            // Only the first such call asks the view for permission, because the status leaves
            // CHECK_PERMISSION just before the request.
            if(isFirstPage()
                    && permissionStatus == LocationPermissionStatus.CHECK_PERMISSION
                    && getView() != null){
                permissionStatus = LocationPermissionStatus.CHECK_PERMISSION_SUCCESS;
                getView().requestLocationPermission();
            }

            // Locating and any city lookup run on io; mergeLocation runs on the main thread and
            // returns the stored coordinates used for the query.
            return (Observable) Observable.create(new LocationSubscribe())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap(city -> fetchCityIfMissing(localCity, city))
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(city -> mergeLocation(localCity, city));
        } else {
            return Observable.just(location);
        }
    }

    /**
     * All four typeList slots are sent as filters, or all null when there is no typeList; either
     * way the request goes through withCacheFallback.
     */
    private Observable<ResponseMore<List<ActivityItem>, HomeRecommend>> fetchActivities(int page, JingWeiDu location) {
        Observable follow = typeList != null ?
                loader.searchActivities(
                        null
                        , typeList.getData(0)
                        , typeList.getData(1)
                        , typeList.getData(2)
                        , typeList.getData(3)
                        , location, page).compose( o -> {
                            return withCacheFallback(o);
                        }
                ) :
                loader.searchActivities(null,null, null, null, null, location, page).compose( o -> {
                            return withCacheFallback(o);
                        }
                );

        return follow;
    }

    /**
     * Writes a successful reply to the current city's cache file, but only on an unfiltered first
     * page and not while loadState is 2, so a reply just read from the cache is not written back.
     */
    private void cacheResponse(ResponseMore response) {
        boolean isNullCondition = typeList == null || (typeList.getData(0) == null
                && typeList.getData(1) == null
                && typeList.getData(2) == null
                && typeList.getData(3) == null );

        boolean shouldCache = isFirstPage() && loadState != 2 && isNullCondition;
        if (response != null && response.isSuccess() && shouldCache) {
            City city = PreferencesHelper.getInstance().getObject("city-current", City.class);
            String json = new Gson().toJson(response);
            FileUtils.writeFile(json, FileUtils.getCityCacheFile(city));
        }
    }

    /**
     * Only an unfiltered first page falls back to the cache; any other failure is passed on
     * unchanged.
     */
    private Observable<ResponseMore<List<ActivityItem>, HomeRecommend>> fallbackToCache(Throwable throwable) {
        boolean isNullCondition = typeList == null || (typeList.getData(0) == null
                && typeList.getData(1) == null
                && typeList.getData(2) == null
                && typeList.getData(3) == null);

        boolean shouldLoadCached = isFirstPage() && isNullCondition;

        return shouldLoadCached ? loadCachedResponse(throwable) : Observable.error(throwable);
    }

    /**
     * Asks the server for the current city only when neither a stored nor a located city exists.
     */
    private Observable<City> fetchCityIfMissing(City localCity, City city) {
        if (localCity == null && city == null) {
            return loader.getCurrentCity();
        }
        return Observable.just(city);
    }

    private JingWeiDu mergeLocation(City localCity, City city) {
        // With no stored city, the located one is stored and posted.
        if (localCity == null && city != null) {
            PreferencesHelper.getInstance().putObject("city-current", city);
            EventBus.getDefault().post(city);
        } else if (localCity != null && city != null && isFirstPage() && !hasLocationSuccess && !localCity.cityId.equals(city.cityId)) {
            // A located city that differs from the stored one is posted but not stored.
            hasLocationSuccess = true;
            EventBus.getDefault().post(city);
        }
        return PreferencesHelper.getInstance().getObject("jingweidu", JingWeiDu.class);
    }

    private void markNetworkLoaded(ResponseMore response) {
        loadState = 2;
    }

    private void markLoadFailed(Throwable throwable) {
        loadState = 3;
    }

    /**
     * While loadState is 1 the request is answered from the cache file without subscribing source,
     * and loadState becomes 2; if that read fails, loadState becomes 3 and source runs instead. In
     * both later states source is returned directly.
     */
    private Observable withCacheFallback(Observable source) {
        return loadState == 1
                ? loadCachedResponse(null)
                .doOnNext(response -> markNetworkLoaded(response))
                .doOnError(throwable -> markLoadFailed(throwable))
                .onErrorResumeNext(new ResumeWithObservable(source))
                : source;
    }

    /**
     * Reports whether the last load was served from the startup cache, then sets loadState to 3,
     * so it answers true at most once.
     */
    protected boolean takeNetworkLoadedFlag() {
        boolean loaded = loadState == 2;
        loadState = 3;
        return loaded;
    }

    @Override
    public void handleError(HomeFragment view, ErrorThrowable throwable) {
        // Refreshes the view's city with false and the stored city before the base error handling.
        view.setCity(false,PreferencesHelper.getInstance().getObject("city-current", City.class));
        super.handleError(view, throwable);
    }

    /** 设置权限状态 */
    public void setPermissionStatus(LocationPermissionStatus status) {
        permissionStatus = status;
    }

    @Override
    public void injectComponent(AppComponent component) {
        component.inject(HomePresent.this);
    }

    @Override
    public Observable<Response<List<HomeActivityItem>>> loadData(int page) {
        // Reads the stored coordinates and resolves location on the main thread, since that step
        // may call into the view. It then queries on io, caches or falls back, shows the toast on
        // main, builds rows on io and delivers on main.
        return Observable.just(PreferencesHelper.getInstance().getObject("jingweidu", JingWeiDu.class))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(jingWeiDu -> getLocationBeforeLoad(jingWeiDu))
                .observeOn(Schedulers.io())
                .flatMap(jingWeiDu -> fetchActivities(page,jingWeiDu))
                .doOnNext(response -> cacheResponse(response))
                .onErrorResumeNext(throwable -> fallbackToCache(throwable))
                .observeOn(AndroidSchedulers.mainThread())
                //cached data shown after a failed request: hint that there is no network
                .doOnNext(response -> {
                    if(response != null && response.more != null && response.more.from == 2) {
                        ToastUtils.showToast(R.string.error_no_network);
                    }
                })
                .observeOn(Schedulers.io())
                    .map(i -> toHomeResponse(i)
                ).observeOn(AndroidSchedulers.mainThread());
    }
}
