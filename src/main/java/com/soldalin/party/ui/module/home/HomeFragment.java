/*
 * Drives the home tab: an activity list with four dropdown filters (type, distance, date, price),
 * the current city in the title bar, and location permission handling. Tab clicks call
 * onConditionTypeChanged, which first has the presenter load the condition lists and, once
 * typeList exists, builds the filters lazily and opens the chosen panel. Picking or clearing
 * conditions updates the presenter's selection and reloads the list. The current city is kept in
 * preferences under "city-current" and reaches setCity from the cache, the city picker, EventBus
 * location events and adapter taps. Index 0 to 3 means the same filter in filterViews,
 * rightArrows, markViews, tabTexts and the presenter's selections.
 */
package com.soldalin.party.ui.module.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.data.LogUploader;
import app.data.SearchHistoryStore;
import app.data.UserSession;

import cn.jpush.android.api.JPushInterface;

import com.trello.rxlifecycle.android.FragmentEvent;
import com.yanzhenjie.permission.AndPermission;
import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.City;
import com.soldalin.party.model.HomeActivityItem;
import com.soldalin.party.model.JingWeiDu;
import com.soldalin.party.model.constant.LocationPermissionStatus;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.divider.DividerItemDecoration;
import com.soldalin.party.ui.loading.LoadingCallback;
import com.soldalin.party.ui.loading.Scene;
import com.soldalin.party.ui.module.base.list.BaseListFragment;
import com.soldalin.party.ui.module.detail.DetailActivity;
import com.soldalin.party.ui.module.filter.DateRangeFilter;
import com.soldalin.party.ui.module.filter.DistanceFilter;
import com.soldalin.party.ui.module.filter.DropdownFilter;
import com.soldalin.party.ui.module.filter.PriceFilter;
import com.soldalin.party.ui.module.filter.TagFilter;
import com.soldalin.party.ui.module.location.CityLocationActivity;
import com.soldalin.party.ui.titlebar.HomeTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ParamsBuilder;
import com.soldalin.party.utils.PermissionUtils;
import com.soldalin.party.utils.PreferencesHelper;
import com.soldalin.party.utils.SystemUtils;

import java.util.List;
import java.util.Set;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页
 */
@RequiresPresenter(HomePresent.class)
public class HomeFragment extends BaseListFragment<HomeActivityItem, HomePresent> implements ConditionCallback
{
    //筛选
    private View tabLayout;
    private View[] rightArrows;
    private View[] markViews;
    private TextView[] tabTexts;
    /**
     * One filter per tab index; each entry stays null until the condition lists have loaded, is
     * then created once and is reused afterwards.
     */
    private DropdownFilter[] filterViews = new DropdownFilter[4];
    private ConditionTabHolder stateHelper;
    private HomeTitleBar titleBarHelper;
    private HomeAdapter adapter;


    private void updateJPushTags(City city)
    {
        //设置推送Tag
        if(city != null)
        {
            // Adds the province and city ids and names, as strings, to the user's tag set, drops
            // entries JPush rejects and sends the result with sequence number 1; a null city
            // changes nothing.
            Set<String> set = UserSession.getInstance().getTags();
            set.add(city.provinceId + "");
            set.add(city.cityId + "");
            set.add(city.provinceName + "");
            set.add(city.cityName + "");
            set = JPushInterface.filterValidTags(set);
            JPushInterface.setTags(AppHolder.getInstance().getAppContext(), 1,  set);
        }
    }


    private void checkLocation(JingWeiDu jingWeiDu)
    {
        City city = PreferencesHelper.getInstance().getObject("city-current", City.class);
        // Starts a fresh locate-and-reload when there is no saved city, its id is blank, or the
        // saved coordinates are missing or timed out. The status is set before reload so it is
        // already in place when the reload runs.
        if(city == null || TextUtils.isEmpty(city.cityId) || jingWeiDu == null || jingWeiDu.timeOut())
        {
            //城市为空, 需要定位, 重新刷新
            getPresenter().setPermissionStatus(LocationPermissionStatus.CHECK_PERMISSION_AFTER_GET);
            reload(true);
        }
    }

    public void requestLocationPermission()
    {
        PermissionUtils.requestLocationPermission(getContext(), new PermissionUtils.PermissionCallback()
        {
            @Override
            public void onPermissionsGranted(List<String> perms)
            {
                // The grant callback checks both fine and coarse location again; lacking either
                // one is handled like a denial.
                if (AndPermission.hasPermissions(getContext(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                {
                    // With permission granted but location services off, a two-button reminder
                    // dialog is shown instead of checking the location.
                    if (!SystemUtils.isLocationEnabled(AppHolder.getInstance().getAppContext()))
                    {
                        RemindDialogBuilder builder = RemindDialogBuilder.create(getContext());
                        builder.setMessageRes(R.string.permission_location_service_city);
                        builder.setSureRes(R.string.permission_go_setting);
                        // Cancel opens the system location settings; onActivityResult checks 4097.
                        builder.setSureListener(v -> getPresenter().setPermissionStatus(LocationPermissionStatus.HANDLER_PERMISSION_SUCCESS));
                        builder.setCancelListener(v -> startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 4097));
                        builder.buildDoubleDialog().show();
                    }
                    else
                    {
                        checkLocation(PreferencesHelper.getInstance().getObject("jingweidu", JingWeiDu.class));
                    }
                }
                else
                {
                    onPermissionsDenied(perms);
                }
            }

            @Override
            public void onPermissionsDenied(List<String> perms)
            {
                // A permanently denied permission shows the location permission dialog; in every
                // denial case the status is still moved to HANDLER_PERMISSION_SUCCESS.
                if (perms != null && !perms.isEmpty() && AndPermission.hasAlwaysDeniedPermission(getContext(), perms))
                {
                    PermissionUtils.showLocationPermissionDialog(getActivity());
                }
                getPresenter().setPermissionStatus(LocationPermissionStatus.HANDLER_PERMISSION_SUCCESS);
            }
        });
    }

    private void initFilters()
    {
        // Filters need the loaded condition lists, so the call from initViews returns early and
        // the filters are really built from onConditionTypeChanged. Each slot is created only when
        // it is null, so later calls keep the existing filters and their state.
        if(getPresenter().typeList == null)
        {
            // not loaded
            return;
        }
        filterViews[0] = filterViews[0] == null ? new TagFilter(getContext(), 0, getPresenter().typeList, tabLayout, tabTexts[0], rightArrows[0], markViews[0], this) : filterViews[0];
        filterViews[1] = filterViews[1] == null ? new DistanceFilter(getContext(), 1, getPresenter().typeList, tabLayout, tabTexts[1], rightArrows[1], markViews[1], this) : filterViews[1];
        filterViews[2] = filterViews[2] == null ? new DateRangeFilter(getContext(), 2, getPresenter().typeList, tabLayout, tabTexts[2], rightArrows[2], markViews[2], this) : filterViews[2];
        filterViews[3] = filterViews[3] == null ? new PriceFilter(getContext(), 3, getPresenter().typeList, tabLayout, tabTexts[3], rightArrows[3], markViews[3], this) : filterViews[3];
    }

    //////////////// 筛选事件  ///////////////////////////////////////////////////////

    private void onTypeClick(Void v)
    {
        // Each tab click opens its panel by index and records a named analytics event.
        onConditionTypeChanged(0);
        ParamsBuilder.createNamed("home_classification_click").commit();
    }

    private void onDistanceClick(Void v)
    {
        onConditionTypeChanged(1);
        ParamsBuilder.createNamed("home_place_click").commit();
    }

    private void onDateClick(Void v)
    {
        onConditionTypeChanged(2);
        ParamsBuilder.createNamed("home_date_click").commit();
    }

    private void onPriceClick(Void v)
    {
        onConditionTypeChanged(3);
        ParamsBuilder.createNamed("home_price_click").commit();
    }


    //////////////// Event  ///////////////////////////////////////////////////////

    private void onConfirmCity(City city, View view)
    {
        // Confirming a city saves it, clears the filters (which reloads the list) and adds it to
        // the city search history.
        setCity(true, city);
        SearchHistoryStore.addCityHistory(city);
    }


    private void refreshAfterDelay(String value)
    {
        // The emitted value is ignored; this only starts the list's automatic refresh.
        autoRefresh();
    }

    ////////////////////////////////////////////////////////////////////////////


    public static Intent getIntentForCity(City city)
    {
        // The city is stored under "city", the key onActivityResult reads back for request 17.
        Intent intent = new Intent();
        intent.putExtra("city", city);
        return intent;
    }


    // ///////////////////////////////////////////////////////////////////////////////////////////


    @Override
    protected void initViews(View root)
    {
        // Both references point to the llTab view, and tabTexts are looked up inside it.
        View childTabLayout = findView(R.id.llTab);
        (tabLayout = findView(R.id.llTab)).setVisibility(View.VISIBLE);

        rightArrows = new View[]{findView(R.id.ivTypeRight), findView(R.id.ivDistanceRight), findView(R.id.ivDateRight), findView(R.id.ivPriceRight)};
        markViews = new View[]{findView(R.id.ivTypeMark), findView(R.id.ivDistanceMark), findView(R.id.ivDateMark), findView(R.id.ivPriceMark)};
        tabTexts = new TextView[]{(TextView) findViewIn(childTabLayout, R.id.tvType), (TextView) findViewIn(childTabLayout, R.id.tvDistance),
                (TextView) findViewIn(childTabLayout, R.id.tvDate), (TextView) findViewIn(childTabLayout, R.id.tvPrice)};

        //初始化筛选
        initFilters();
    }

    @Override
    protected void initData()
    {
        // Tab rows map to indices 0 type, 1 distance, 2 date and 3 price.
        this.clicksById(R.id.rlType).subscribe(this::onTypeClick);
        this.clicksById(R.id.rlDistance).subscribe(this::onDistanceClick);
        this.clicksById(R.id.rlDate).subscribe(this::onDateClick);
        this.clicksById(R.id.rlPrice).subscribe(this::onPriceClick);
    }

    @Override
    public int getLayoutId()
    {
        // 注册EventBus并返回Fragment的布局文件
        EventBus.getDefault().register(this);
        // This registration pairs with the unregister call in onDestroy.
        return R.layout.fragment_home;
    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<HomeActivityItem> data)
    {
        // 初始化Adapter
        adapter = new HomeAdapter(getContext(), data);

        // A city tap calls setCity(true), which saves the city, clears all filters and reloads; an
        // activity tap logs the id and opens DetailActivity.
        adapter.setListener(new HomeAdapter.OnCityClickListener()
        {
            @Override
            public void onCityClick(City city)
            {
                LogUploader.getInstance().logEventDetailed("home_viewactivity", city.cityName, HomeFragment.class.getSimpleName());
                // 重新选择城市列表
                setCity(true, city);
            }

            @Override
            public void onActivityClick(String aId)
            {
                LogUploader.getInstance().logEventDetailed("home_viewactivity", aId, HomeFragment.class.getSimpleName());
                // 跳转到活动详情
                ActivityNavigator.startActivityWithBundle(getContext(), DetailActivity.class, DetailActivity.createArgs(aId));

                ParamsBuilder.createNamed("home_acive_click").put("aId", aId).commit();
            }
        });

        return adapter;
    }

    @Override
    public int getStubId(ListLayoutConfig listLayoutConfig)
    {
        // Sets the HOME scene on the list config; the list is placed in flContent.
        listLayoutConfig.setScene(Scene.HOME);

        return R.id.flContent;
    }

    @Override
    public LoadingCallback getLoadingCallback()
    {
        // Kept in stateHelper so showRefreshing can pass it the condition lists; retry forces a
        // reload.
        return stateHelper = new ConditionTabHolder(this)
        {
            @Override
            public void onRetry()
            {
                reload(true);
            }
        };
    }

    @Override
    public void onRecyclerViewReady(RecyclerView recyclerView)
    {
        // 配置RecyclerView
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // One column in portrait and two in landscape, with divider setting 1 or 0 to match.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), isPortrait ? 1 : 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(isPortrait ? 1 : 0));
    }

    /**
     * 关闭非active类型筛选
     *
     * @return 最终是否做出改变
     */
    public boolean closeOtherFilters(int active)
    {
        // Stops at the first other panel that is showing and dismisses it, so at most one panel
        // closes per call; an active value of -1 closes whichever is open. Returns false when none
        // was open.
        for (int i = 0; i < filterViews.length; i++)
        {
            if (active != i)
            {
                if (filterViews[i] != null && filterViews[i].isShowing())
                {
                    filterViews[i].dismiss();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onConditionSelected(int typeIndex, int conditionIndex)
    {
        // Only the changed filter is refreshed before the list reloads with the new selection.
        getPresenter().selectCondition(typeIndex, conditionIndex);
        if(filterViews[typeIndex] != null)
        {
            filterViews[typeIndex].refresh();
        }
        reload(true);
    }

    @Override
    public void onClearAll()
    {
        // Index 0 of each list is the default the presenter marks, so this restores the initial
        // filters; filters not yet built are skipped.
        getPresenter().selectCondition(0, 0);
        getPresenter().selectCondition(1, 0);
        getPresenter().selectCondition(2, 0);
        getPresenter().selectCondition(3, 0);
        for(DropdownFilter filter: filterViews)
        {
            if(filter != null)
            {
                filter.refresh();
            }
        }
        reload(true);
    }

    public void resetFilters()
    {
    }

    public void setCity(boolean reloadFilters, City city)
    {
        // 设置当前城市
        if (titleBarHelper != null)
        {
            titleBarHelper.showCity(city);
        }

        // With reloadFilters false, the city is only displayed and used for push tags; it is not
        // saved and the filters are not cleared.
        if (reloadFilters)
        {
            // 保存城市
            PreferencesHelper.getInstance().putObject("city-current", city);

            // 切换城市后要清除所有筛选
            onClearAll();
        }

        //设置推送Tag
        updateJPushTags(city);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 17 comes from the city picker started in onTitleBarCreated; the chosen city is
        // applied only if none is saved or its id differs from the saved one.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK)
        {
            getPresenter().hasLocationSuccess = true;
            City currentCity = PreferencesHelper.getInstance().getObject("city-current", City.class);
            City chooseCity = (City) data.getSerializableExtra("city");
            //修改城市
            if(currentCity == null || !currentCity.cityId.equals(chooseCity.cityId))
            {
                setCity(true, chooseCity);
            }
        }
        else if(requestCode == 4097)
        {
            // Request 4097 returns from the location settings screen; if services are still off,
            // nothing happens.
            if(! SystemUtils.isLocationEnabled(AppHolder.getInstance().getAppContext())){
                return;
            }
            //设置回来, 检测定位信息
            checkLocation(PreferencesHelper.getInstance().getObject("jingweidu", JingWeiDu.class));
        }
    }

    @Override
    public void onDestroy()
    {
        // Filters are released before the arrays are dropped, and the EventBus registration made
        // in getLayoutId is removed.
        for(int i = 0; i < filterViews.length; i++)
        {
            if(filterViews[i] != null)
            {
                filterViews[i].release();
                filterViews[i] = null;
            }
        }
        filterViews = null;
        rightArrows = null;
        markViews = null;
        tabTexts = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationCity(City city)
    {
        if(city != null)
        {
            //定位成功
            City currentCity = PreferencesHelper.getInstance().getObject("city-current", City.class);
            // A located city that matches the saved one, or arrives when none is saved, is only
            // displayed. A different city prompts the user, and the dialog's cancel action runs
            // onConfirmCity.
            if(currentCity == null || currentCity.cityId.equals(city.cityId))
            {
                setCity(false, city);
            }
            else
            {
                //和当前城市不一样
                showLocationDiffDialog(currentCity, city);
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Logged each time the home tab becomes the visible page.
        if (!getUserVisibleHint())
        {
            return;
        }
        City currentCity = PreferencesHelper.getInstance().getObject("city-current", City.class);
        // With no saved city, the event is sent with an empty city name.
        ParamsBuilder.createNamed("home_activeTabel_browse")
                .put("city", currentCity != null ? currentCity.cityName : "")
                .commit();
    }

    // //////////////////////////////// Dialog //////////////////////////////////////////////


    public void showLocationDiffDialog(City currentCity, City nowCity)
    {
        RemindDialogBuilder dialogBuilder = RemindDialogBuilder.create(getContext());
        dialogBuilder.setMessage(String.format(getString(R.string.home_location_diff),
                nowCity.cityName, nowCity.cityName));
        dialogBuilder.setCancelListener(v -> onConfirmCity(nowCity, v));

        dialogBuilder.buildDoubleDialog().show();
    }

    @Override
    public void showRefreshing()
    {
        if(stateHelper != null)
        {
            // The holder receives the current condition lists, which may still be null, before the
            // refresh state shows.
            stateHelper.setConditions(getPresenter().typeList);
        }
        super.showRefreshing();
    }


    @Override
    public void onDataLoaded(boolean isRefresh, List<HomeActivityItem> newData)
    {
        // While the presenter shows recommendations, load-more and pull-to-refresh are off. The
        // adapter's location is refreshed before super.onDataLoaded hands over the new rows.
        setCanLoadMore(!getPresenter().showingRecommend);
        setRefreshEnabled(!getPresenter().showingRecommend);
        if(adapter != null)
        {
            adapter.loadLocation();
        }
        super.onDataLoaded(isRefresh, newData);

        // When the presenter reports a network load, one automatic refresh is posted: the
        // Observable hops to io and back to the main thread, and binding to DESTROY drops it if
        // the fragment is destroyed first.
        if(getPresenter().takeNetworkLoadedFlag()){
            //切换到主线程后自动刷新一次
            Observable.just("").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<String>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(this::refreshAfterDelay, e -> {});
        }
    }

    @Override
    public void onConditionTypeChanged(int typeIndex)
    {
        //加载筛选参数
        if(getPresenter().typeList == null)
        {
            //类别为空, 加载类型
            showLoading();
            // Once the lists arrive, the presenter calls this method again with the same index,
            // and that call opens the panel.
            getPresenter().loadConditions(typeIndex);
            return;
        }
        // 如果点击了，则先关闭其他的窗口
        closeOtherFilters(typeIndex);
        // 筛选
        initFilters();
        filterViews[typeIndex].showPanel();
    }

    @Override
    protected void initState(Bundle bundle)
    {
        //加载缓存的城市
        City city = PreferencesHelper.getInstance().getObject("city-current", City.class);
        if(city != null)
        {
            // A cached city is only displayed at start; passing false avoids saving it again and
            // clearing the filters.
            setCity(false, city);
        }
    }


    // 标题栏
    @Override
    public void onTitleBarCreated(TitleBarConfig config)
    {
        config.setLayout(titleBarHelper = new HomeTitleBar(new HomeTitleBar.HomeListener()
        {
            @Override
            public void onLocationClick()
            {
                //打开城市选择
                ActivityNavigator.startActivityFromFragment(HomeFragment.this, CityLocationActivity.class, null, 17);
            }

            @Override
            public void onMenuDismissed()
            {
                closeOtherFilters(-1);
            }
        }));
    }

}
