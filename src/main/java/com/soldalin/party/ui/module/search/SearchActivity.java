/*
 * Drives the search screen. The title bar feeds typed or submitted keywords in. The presenter
 * holds the keyword, the four filter conditions and the load step, and the list shows the
 * SearchItem rows it returns through SearchAdapter. While the presenter reports it is suggesting,
 * a tab strip with four dropdown filter panels (type, distance, date, price, indexes 0 to 3) is
 * shown, and paging and pull-to-refresh are on; otherwise all three are off. Filter panels are
 * built lazily once the presenter has its condition list, and each condition change or reset
 * reloads the list. A location-permission callback handles the case where no fresh stored location
 * exists: it sends the user to system settings or flags the presenter to reload.
 */
package com.soldalin.party.ui.module.search;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.City;
import com.soldalin.party.model.JingWeiDu;
import com.soldalin.party.model.SearchItem;
import com.soldalin.party.model.constant.LocationPermissionStatus;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.loading.LoadingCallback;
import com.soldalin.party.ui.module.base.list.BaseListActivity;
import com.soldalin.party.ui.module.filter.DateRangeFilter;
import com.soldalin.party.ui.module.filter.DistanceFilter;
import com.soldalin.party.ui.module.filter.DropdownFilter;
import com.soldalin.party.ui.module.filter.PriceFilter;
import com.soldalin.party.ui.module.filter.TagFilter;
import com.soldalin.party.ui.module.home.ConditionCallback;
import com.soldalin.party.ui.module.home.ConditionTabHolder;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.KeyboardUtils;
import com.soldalin.party.utils.Logger;
import com.soldalin.party.utils.PermissionUtils;
import com.soldalin.party.utils.PreferencesHelper;
import com.soldalin.party.utils.SystemUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Description :搜索页面
 */
@RequiresPresenter(SearchPresent.class)
public class SearchActivity extends BaseListActivity<SearchItem, SearchPresent> implements ConditionCallback, SearchTitleBar.SearchListener {
    private SearchTitleBar searchTitleBar;
    private ConditionTabHolder conditionTabHolder;
    private View tabLayout;

    /**
     * Parallel arrays filled in initData and indexed 0 type, 1 distance, 2 date, 3 price. This is
     * the same order as filterPanels and the type values passed to onConditionTypeChanged.
     */
    private View[] rightArrowViews;
    private View[] markViews;
    private TextView[] tabTitles;
    //顶部条件面板
    private DropdownFilter[] filterPanels = new DropdownFilter[4];

    /**
     * Kept so that onTextChanged can update the highlighted keyword; it is set in createAdapter.
     */
    private SearchAdapter adapter;

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        // Kept as a field because the adapter callbacks write the chosen keyword back into this
        // title bar.
        searchTitleBar = new SearchTitleBar(this);
        config.setLayout(searchTitleBar);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_search, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState, View contentView) {
        // The views are looked up here rather than in initViews. The tab strip starts hidden
        // unless the presenter is already suggesting, which is the same rule syncTabs applies
        // later.
        tabLayout = findViewById2(R.id.llTab);
        rightArrowViews = new View[]{findViewById2(R.id.ivTypeRight), findViewById2(R.id.ivDistanceRight), findViewById2(R.id.ivDateRight), findViewById2(R.id.ivPriceRight)};
        markViews = new View[]{findViewById2(R.id.ivTypeMark), findViewById2(R.id.ivDistanceMark), findViewById2(R.id.ivDateMark), findViewById2(R.id.ivPriceMark)};
        tabTitles = new TextView[]{(TextView) findViewById2(R.id.tvType), (TextView) findViewById2(R.id.tvDistance), (TextView) findViewById2(R.id.tvDate), (TextView) findViewById2(R.id.tvPrice)};
        tabLayout.setVisibility(!getPresenter().isSuggesting() ? View.GONE : View.VISIBLE);
        // Does nothing until the presenter has a condition list; in that case the panels are built
        // on the first tab click instead.
        initFilterPanels();
    }

    @Override
    protected void initListeners() {
        // Each tab opens its panel by index: type 0, distance 1, date 2, price 3.
        clicksById(R.id.rlType).subscribe(this::onTypeClick);
        clicksById(R.id.rlDistance).subscribe(this::onDistanceClick);
        clicksById(R.id.rlDate).subscribe(this::onDateClick);
        clicksById(R.id.rlPrice).subscribe(this::onPriceClick);
    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<SearchItem> datas) {
        // The anonymous subclass supplies the adapter's abstract callbacks and routes row taps
        // back into this activity's search flow.
        adapter = new SearchAdapter(this, datas) {
            @Override
            public void onKeywordSearch(String keyword) {
                if (searchTitleBar != null) {
                    searchTitleBar.setSearchText(keyword);

                }
                onSearchSubmit(keyword);
            }

            @Override
            public void onKeywordLink(String keyword) {
                if (searchTitleBar != null) {
                    searchTitleBar.setSearchText(keyword);
                }
                onTextChanged(keyword);
            }

            @Override
            public void onHistoryAction(int position) {
                // -1 comes from the clear-history row and asks for confirmation first. Any other
                // value is a single history entry, which is removed at once and the list reloaded
                // without the loading view.
                if (position == -1) {
                    RemindDialogBuilder builder = RemindDialogBuilder.create(SearchActivity.this);
                    builder.setMessageRes(R.string.tip_clear_search_history);

                    // The dialog's cancel listener passes the -1 on to deleteHistoryItem.
                    builder.setCancelListener(v -> removeHistoryItem(position, v));
                    builder.buildDoubleDialog().show();
                } else {
                    getPresenter().deleteHistoryItem(position);
                    reload(false);
                }
            }

            @Override
            public void onMoreClick(int type) {
                // Header types 1, 2 and 3 open the more-tags, more-places and more-sponsors
                // screens with the presenter's current keyword; any other type does nothing.
                if (type == 3) {
                    ActivityNavigator.startActivityWithBundle(SearchActivity.this, MoreSponsorActivity.class, MoreSponsorActivity.buildArguments(getPresenter().keyword));
                } else if (type == 2) {
                    ActivityNavigator.startActivityWithBundle(SearchActivity.this, MorePlaceActivity.class, MorePlaceActivity.buildArguments(getPresenter().keyword));
                } else if (type == 1) {
                    ActivityNavigator.startActivityWithBundle(SearchActivity.this, MoreTagActivity.class, MoreTagActivity.buildArguments(getPresenter().keyword));
                }
            }

            private void removeHistoryItem(int position, View v) {
                getPresenter().deleteHistoryItem(position);
                reload(false);
            }
        };
        return adapter;
    }

    @Override
    public LoadingCallback getLoadingCallback() {
        // Stored so that showRefreshing can pass it the current condition list; its retry reloads
        // with the loading view shown.
        conditionTabHolder = (new ConditionTabHolder(this) {
            @Override
            public void onRetry() {
                reload(true);
            }
        });
        return conditionTabHolder;
    }

    @Override
    public int getStubId(ListLayoutConfig config) {
        return R.id.flContent;
    }

    @Override
    public void reload(boolean showLoading) {
        // Resets the presenter's step before every reload; the null check skips the reset when no
        // presenter is available.
        if (getPresenter() != null)
            getPresenter().resetStep();
        super.reload(showLoading);
    }

    @Override
    public void onSearchSubmit(String keyword) {
        Logger.debug("xxxxxxx_search - > " + keyword);
        // Submitting the keyword the presenter already holds, for example the same word twice in a
        // row, resets all four conditions and closes any open panel first.
        if (getPresenter().keyword != null && getPresenter().keyword.equals(keyword)) {
            onClearAll();
            closeFilterPanelExcept(-1);
        }
        KeyboardUtils.hideKeyboard(this);
        // Once loadSuggestions emits, onSearchLoaded reloads the list with the loading view shown.
        getPresenter().loadSuggestions(keyword).subscribe(this::onSearchLoaded);
    }

    public void requestLocationPermission() {
        PermissionUtils.requestLocationPermission(this, locationPermissionCallback);
    }

    /**
     * Handles the location permission result, and in some cases the location-services check that
     * follows it.
     */
    private PermissionUtils.PermissionCallback locationPermissionCallback = new PermissionUtils.PermissionCallback() {
        @Override
        public void onPermissionsGranted(List<String> perms) {
            // Rechecks fine and coarse location directly. If either is missing, the grant is
            // handled as a denial of the same list.
            if (com.yanzhenjie.permission.AndPermission.hasPermissions(SearchActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                //已授予权限
                JingWeiDu jingWeiDu = PreferencesHelper.getInstance().getObject("jingweidu", JingWeiDu.class);
                City city = PreferencesHelper.getInstance().getObject("city-current", City.class);
                // Acts only when there is no stored city, its id is empty, no stored coordinates
                // exist or they have timed out; a fresh stored location needs nothing further.
                if (city == null || TextUtils.isEmpty(city.cityId) || jingWeiDu == null || jingWeiDu.timeOut()) {
                    //之前没地址
                    if (!SystemUtils.isLocationEnabled(AppHolder.getInstance().getAppContext())) {
                        RemindDialogBuilder builder = RemindDialogBuilder.create(SearchActivity.this);
                        builder.setMessageRes(R.string.permission_location_service);
                        builder.setSureRes(R.string.permission_go_setting);
                        builder.setSureListener(this::retryLocation);
                        builder.setCancelListener(this::openLocationSettings);
                        builder.buildDoubleDialog().show();
                    } else
                        updateLocationState(jingWeiDu);
                }
            } else {
                //需要申请权限
                onPermissionsDenied(perms);
            }
        }

        private void openAppSettings(View view) {
            ActivityNavigator.openAppSettings(SearchActivity.this);
        }

        private void openLocationSettings(View v) {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 4097);
        }

        private void retryLocation(View view) {
            SearchActivity.this.getPresenter().setPermissionStatus(LocationPermissionStatus.HANDLER_PERMISSION_SUCCESS);
        }

        @Override
        public void onPermissionsDenied(List<String> perms) {
            // An empty or null list returns without touching the presenter's permission status.
            if (perms == null || perms.isEmpty())
                return;
            // Only a permanent denial shows the dialog pointing to app settings. In every
            // non-empty case the presenter is then marked as handled.
            if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(SearchActivity.this, perms)) {
                RemindDialogBuilder builder = RemindDialogBuilder.create(SearchActivity.this);
                builder.setMessageRes(R.string.permission_location);
                builder.setSureRes(R.string.permission_go_setting);
                builder.setCancelListener(this::openAppSettings);
                builder.buildDoubleDialog().show();
            }
            SearchActivity.this.getPresenter().setPermissionStatus(LocationPermissionStatus.HANDLER_PERMISSION_SUCCESS);
        }
    };

    /**
     * Re-reads the stored city. When it or the given coordinates are missing, empty or timed out,
     * it tells the presenter to check permission after getting a location and reloads with the
     * loading view.
     */
    private void updateLocationState(JingWeiDu jingWeiDu) {
        City city = PreferencesHelper.getInstance().getObject("city-current", City.class);
        if (city == null || TextUtils.isEmpty(city.cityId) || jingWeiDu == null || jingWeiDu.timeOut()) {
            getPresenter().setPermissionStatus(LocationPermissionStatus.CHECK_PERMISSION_AFTER_GET);
            reload(true);
        }
    }

    @Override
    public void onTextChanged(String keyword) {
        // Ignored unless the presenter reports the keyword as changed, so refilling the same text
        // neither resets filters nor reloads.
        if (getPresenter().isKeywordChanged(keyword)) {
            Logger.debug("xxxxxxx_link - > " + keyword);
            adapter.setHighlightKeyword(keyword);
            // Conditions are reset and panels closed first. The new keyword is then stored, tab
            // state synced, the presenter refreshed and the list reloaded without the loading
            // view.
            onClearAll();
            closeFilterPanelExcept(-1);
            getPresenter().setKeyword(keyword);
            syncTabs();
            getPresenter().refresh(false);
            reload(false);
        }
    }

    private void onSearchLoaded(List<String> keyHistory) {
        reload(true);
    }

    private void onTypeClick(Void v) {
        onConditionTypeChanged(0);
    }

    private void onDistanceClick(Void v) {
        onConditionTypeChanged(1);
    }

    private void onDateClick(Void v) {
        onConditionTypeChanged(2);
    }

    private void onPriceClick(Void v) {
        onConditionTypeChanged(3);
    }

    private void initFilterPanels() {
        // Panels need the presenter's condition list; until it exists none are built and the array
        // keeps nulls.
        if (getPresenter().typeList == null)
            return;
        // Each panel is created only once and reused afterwards. All four share the same condition
        // list and tab strip, and report choices back to this activity as ConditionCallback.
        filterPanels[0] = (filterPanels[0] != null ? filterPanels[0] : new TagFilter(this, 0, getPresenter().typeList, tabLayout, tabTitles[0], rightArrowViews[0], markViews[0], this));
        filterPanels[1] = (filterPanels[1] != null ? filterPanels[1] : new DistanceFilter(this, 1, getPresenter().typeList, tabLayout, tabTitles[1], rightArrowViews[1], markViews[1], this));
        filterPanels[2] = (filterPanels[2] != null ? filterPanels[2] : new DateRangeFilter(this, 2, getPresenter().typeList, tabLayout, tabTitles[2], rightArrowViews[2], markViews[2], this));
        filterPanels[3] = (filterPanels[3] != null ? filterPanels[3] : new PriceFilter(this, 3, getPresenter().typeList, tabLayout, tabTitles[3], rightArrowViews[3], markViews[3], this));
    }

    /**
     * Dismisses the first open panel whose index differs from type and returns true; with -1, any
     * open panel counts. For example, type 2 with panel 0 open dismisses panel 0. Returns false
     * when none was open, which onBackPressed uses.
     */
    public boolean closeFilterPanelExcept(int type) {
        for (int i = 0; i < filterPanels.length; i++) {
            if (type != i && filterPanels[i] != null && filterPanels[i].isShowing()) {
                //已打开面板
                filterPanels[i].dismiss();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConditionSelected(int type, int position) {
        // type is the panel index 0 to 3; the matching panel redraws its selection and the list
        // reloads with the loading view.
        getPresenter().selectCondition(type, position);
        if (filterPanels[type] != null)
            filterPanels[type].refresh();
        reload(true);
    }

    @Override
    public void onClearAll() {
        // Position 0 is selected for each of the four condition types. Every built panel then
        // redraws and the list reloads once.
        getPresenter().selectCondition(0, 0);
        getPresenter().selectCondition(1, 0);
        getPresenter().selectCondition(2, 0);
        getPresenter().selectCondition(3, 0);
        for (DropdownFilter filterPanel : filterPanels) {
            if (filterPanel != null)
                filterPanel.refresh();
        }
        reload(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4097 is the request code used when opening location source settings from the permission
        // callback. On return, if services are now enabled, the stored coordinates go through
        // updateLocationState.
        if (requestCode == 4097) {
            //返回检查定位服务
            if (SystemUtils.isLocationEnabled(AppHolder.getInstance().getAppContext())) {
                JingWeiDu jingWeiDu = PreferencesHelper.getInstance().getObject("jingweidu", JingWeiDu.class);
                updateLocationState(jingWeiDu);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter panel; the default back handling runs only when no
        // panel was open.
        if (!closeFilterPanelExcept(-1))
            super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Panels are released and cleared before the base teardown. The arrays are nulled too, so
        // nothing may use them after this point.
        for (int i = 0; i < filterPanels.length; i++) {
            if (filterPanels[i] != null) {
                filterPanels[i].release();
                filterPanels[i] = null;
            }
        }
        filterPanels = null;
        rightArrowViews = null;
        markViews = null;
        tabTitles = null;
        super.onDestroy();
    }

    @Override
    public void showRefreshing() {
        // Tabs are synced and the loading holder gets the current condition list, which may still
        // be null, before the base refresh view is shown.
        syncTabs();
        if (conditionTabHolder != null)
            conditionTabHolder.setConditions(getPresenter().typeList);
        super.showRefreshing();
    }

    @Override
    public void onDataLoaded(boolean loadMore, List<SearchItem> dataList) {
        // Tabs are re-synced on every load result before the base class adds the rows.
        syncTabs();
        super.onDataLoaded(loadMore, dataList);
    }

    private void syncTabs() {
        // All three follow isSuggesting: paging, pull-to-refresh and the tab strip are on together
        // or off together.
        setCanLoadMore(getPresenter().isSuggesting());
        setRefreshEnabled(getPresenter().isSuggesting());
        tabLayout.setVisibility(getPresenter().isSuggesting() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConditionTypeChanged(int type) {
        // Without a condition list, the tap shows the loading view and asks the presenter to load
        // conditions for that type instead of opening a panel.
        if (getPresenter().typeList == null) {
            showLoading();
            getPresenter().loadConditions(type);
            return;
        }
        // Otherwise another open panel is closed, the panels are built if needed, and the panel at
        // index type is shown; type must be 0 to 3.
        closeFilterPanelExcept(type);
        initFilterPanels();
        filterPanels[type].showPanel();
    }
}
