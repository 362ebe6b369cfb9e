/*
 * Lets the user choose a city and hand it back to the caller. The screen shows recent cities from
 * preferences, the located current city and a grid of hot cities. Every choice ends in selectCity,
 * which records history, sets an OK result carrying the city and finishes. CityLocationPresent
 * does the loading: this activity asks it to locate, load hot cities or load address data, and it
 * calls back showLocationResult, showHotCities, showError and showCityPicker. initViews uses the
 * loading helper and history views that initData creates, so initData has to run first. Location
 * permission and system location settings are handled here, with the presenter's permissionStatus
 * limiting how often locating is restarted.
 */
package com.soldalin.party.ui.module.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.SearchHistoryStore;

import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.City;
import com.soldalin.party.model.CityModel;
import com.soldalin.party.model.HistoryCity;
import com.soldalin.party.model.constant.LocationPermissionStatus;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.dialog.CityPickerDialog;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.divider.CommonDividerItemDecoration;
import com.soldalin.party.ui.loading.LoadingHelper;
import com.soldalin.party.ui.loading.LoadingListener;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.module.home.HomeFragment;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.NetworkUtils;
import com.soldalin.party.utils.PermissionUtils;
import com.soldalin.party.utils.PreferencesHelper;
import com.soldalin.party.utils.SystemUtils;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 类描述: 城市定位
 */

@RequiresPresenter(CityLocationPresent.class)
public class CityLocationActivity extends BaseActivity<CityLocationPresent> {

    /**
     * Request code for the system location settings screen; onActivityResult matches it to retry
     * locating once location is switched on.
     */
    private static final int REQUEST_LOCATION_SETTINGS = 4097;

    private LinearLayout recentlyLayout;

    private LinearLayout historyLayout;

    /**
     * Four history slots filled in order from historyCityList, so slot i always maps to list index
     * i, which onHistoryCityClick relies on.
     */
    private TextView[] historyViews;

    /**
     * Replaced in initViews by the stored "city-history" object when there is one; otherwise stays
     * the empty instance created in initData.
     */
    private HistoryCity historyCity;

    private TextView locationCityText;

    private TextView reLocationText;

    private LoadingHelper loadingHelper;

    private LinearLayout hotCityLayout;

    private RecyclerView hotCityRecycler;

    private CommonAdapter<City> hotCityAdapter;

    /**
     * Backing list shared with hotCityAdapter; showHotCities changes it in place so the adapter
     * keeps reading the same list.
     */
    private List<City> cities;

    /**
     * Last city the locator returned successfully; null until then, so tapping the location text
     * does nothing before a successful locate.
     */
    private City selectedCity;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_city_location, null);
    }

    @Override
    protected void initViews(Bundle savedState) {
        // The loading state covers the page until hot cities arrive (showContent) or a load fails
        // (showError); a location result does not clear it.
        loadingHelper.showLoading();

        // Each slot shows the name at its index: with two stored cities, slots 0 and 1 show names
        // and slots 2 and 3 become INVISIBLE, keeping their space. With no stored history, both
        // history rows are hidden.
        if (PreferencesHelper.getInstance().getObject("city-history", HistoryCity.class) != null) {
            historyCity = PreferencesHelper.getInstance().getObject("city-history", HistoryCity.class);
            for (int i = 0; i < historyViews.length; i++) {
                if (historyCity.historyCityList.size() - 1 >= i) {
                    historyViews[i].setText(historyCity.historyCityList.get(i).cityName);
                } else {
                    historyViews[i].setVisibility(View.INVISIBLE);
                }
            }
        } else {
            recentlyLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
        }

        // Both requests go to the presenter's restartable tasks. Their results come back through
        // showLocationResult and showHotCities.
        getPresenter().startLocating();
        getPresenter().startLoadingHotCities();

    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig titleBarConfig) {
        titleBarConfig.setLayout(ImageStringStringTitleBar.create());
        titleBarConfig.setCenterTextRes(R.string.title_city_location);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View rootView) {
        recentlyLayout = (LinearLayout) findViewById2(R.id.llRecently);
        historyLayout = (LinearLayout) findViewById2(R.id.llHistory);
        // Size 4 matches the four history text views bound below and the loops in initViews and
        // initListeners.
        historyViews = new TextView[4];
        historyCity = new HistoryCity();
        historyViews[0] = (TextView) findViewById2(R.id.tvHistoryFirst);
        historyViews[1] = (TextView) findViewById2(R.id.tvHistorySecond);
        historyViews[2] = (TextView) findViewById2(R.id.tvHistoryThird);
        historyViews[3] = (TextView) findViewById2(R.id.tvHistoryFourth);
        locationCityText = (TextView) findViewById2(R.id.tvLocationCity);
        reLocationText = (TextView) findViewById2(R.id.tvReLocation);

        hotCityLayout = (LinearLayout) findViewById2(R.id.llHotCity);
        hotCityRecycler = (RecyclerView) findViewById2(R.id.recycleView);

        // Retry shows loading again and repeats the same two requests that initViews makes.
        loadingHelper = new LoadingHelper(rootView, new LoadingListener() {
            @Override
            public void onRetry() {
                loadingHelper.showLoading();
                getPresenter().startLocating();
                getPresenter().startLoadingHotCities();
            }
        });

        cities = new ArrayList<>();
        // Hot cities are laid out four per row.
        hotCityRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        hotCityRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        hotCityRecycler.addItemDecoration(new CommonDividerItemDecoration(this, R.dimen.location_distance_divider_width, R.dimen.location_distance_divider_height));
        // Each cell shows a city name; tapping it selects that city and closes the screen.
        hotCityAdapter = new CommonAdapter<City>(CityLocationActivity.this, R.layout.item_hot_city, cities) {
            private void onHotCityClick(City city, View view) {
                selectCity(city);
            }

            @Override
            protected void convert(ViewHolder holder, City city, int position) {
                holder.setText(R.id.tvHotCity, city.cityName);
                holder.setOnClickListener(R.id.tvHotCity, view -> onHotCityClick(city, view));
            }
        };
        hotCityRecycler.setAdapter(hotCityAdapter);
        // Permission is requested at once only when the network is up and permission is still
        // unhandled. locateCity also requests it while the status is CHECK_PERMISSION.
        if (NetworkUtils.isNetworkAvailable() && getPresenter().permissionStatus == LocationPermissionStatus.CHECK_PERMISSION) {
            requestLocationPermission();
        }
    }

    @Override
    protected void initListeners() {
        for (int i = 0; i < historyViews.length; i++) {
            // The index is copied into a final local so each lambda captures its own slot number.
            final int index = i;
            historyViews[i].setOnClickListener((view) -> onHistoryCityClick(index, view));
        }

        // Loads address data through the presenter; that flow ends in showCityPicker or in hiding
        // the loading on error.
        clicksById(R.id.tvMoreCity).subscribe((v) -> onMoreCityClick(v));

        clicks(reLocationText).subscribe((v) -> onReLocationClick(v));

        clicks(locationCityText).subscribe((v) -> onCurrentCityClick(v));

    }

    /**
     * 点击历史城市
     *
     * @param index 城市索引
     * @param view  城市View
     */
    private void onHistoryCityClick(int index, View view) {
        selectCity(historyCity.historyCityList.get(index));
    }


    /**
     * 更多城市
     */
    private void onMoreCityClick(Void o) {
        getPresenter().loadAddressData();
    }

    /**
     * The granted path checks both location permissions again and treats a missing one as a
     * denial. When both are present, it asks the user to open settings if location services are
     * off, and otherwise restarts locating.
     */
    private PermissionUtils.PermissionCallback permissionCallback = new PermissionUtils.PermissionCallback() {
        @Override
        public void onPermissionsGranted(List<String> permissions) {
            if (AndPermission.hasPermissions(CityLocationActivity.this, "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION")) {
                // Acts only while the status is still CHECK_PERMISSION, so this path restarts
                // locating at most once.
                if (getPresenter().permissionStatus != LocationPermissionStatus.CHECK_PERMISSION) {
                    return;
                }
                Context context = AppHolder.getInstance().getAppContext();
                if (!SystemUtils.isLocationEnabled(context)) {
                    RemindDialogBuilder builder = RemindDialogBuilder.create(CityLocationActivity.this);
                    builder.setMessageRes(R.string.permission_location_service_city);
                    builder.setSureRes(R.string.permission_go_setting);
                    // The listener set here opens the system location settings; coming back from
                    // them lands in onActivityResult.
                    builder.setCancelListener((v) -> openLocationSettings(v));
                    builder.buildDoubleDialog().show();
                } else {
                    startLocation();
                }
            } else {
                onPermissionsDenied(permissions);
            }

        }

        @Override
        public void onPermissionsDenied(List<String> permissions) {
            // A dialog appears only when at least one permission is permanently denied; an
            // ordinary denial does nothing here.
            if (permissions != null && !permissions.isEmpty()) {
                if (AndPermission.hasAlwaysDeniedPermission(CityLocationActivity.this, permissions)) {
                    PermissionUtils.showLocationPermissionDialog(CityLocationActivity.this);
                }
            }
        }
    };

    private void openLocationSettings(View v) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, REQUEST_LOCATION_SETTINGS);
    }

    /**
     * The status moves to CHECK_PERMISSION_AFTER_GET before locating again, so later permission
     * callbacks or returns from settings skip the restart.
     */
    private void startLocation() {
        if (getPresenter().permissionStatus != LocationPermissionStatus.CHECK_PERMISSION) {
            return;
        }
        getPresenter().setPermissionStatus(LocationPermissionStatus.CHECK_PERMISSION_AFTER_GET);
        getPresenter().startLocating();
    }

    /**
     * 检查地理位置权限
     */
    public void requestLocationPermission() {
        PermissionUtils.requestLocationPermission(this, permissionCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings request is handled; locating restarts if location was turned on while
        // the user was in settings.
        if (requestCode == REQUEST_LOCATION_SETTINGS) {
            Context context = AppHolder.getInstance().getAppContext();
            if (SystemUtils.isLocationEnabled(context)) {
                startLocation();
            }
        }
    }

    /**
     * 更新城市列表
     */
    public void showHotCities(List<City> hotCityList) {
        loadingHelper.showContent();
        // An empty list hides the whole hot city section; otherwise the shared list is replaced
        // and the grid redrawn.
        if (hotCityList != null && hotCityList.size() == 0) {
            hotCityLayout.setVisibility(View.GONE);
            hotCityRecycler.setVisibility(View.GONE);
        } else {
            cities.clear();
            cities.addAll(hotCityList);
            hotCityAdapter.notifyDataSetChanged();
        }
    }

    public void showError(ErrorThrowable e) {
        loadingHelper.showError(e);
    }


    /**
     * 展示定位结果
     *
     * @param isLocating          定位是否成功
     * @param isClickReLocal      是否是点击重新定位
     * @param currentCityResponse 当前城市
     */
    public void showLocationResult(boolean isLocating, boolean isClickReLocal, City currentCityResponse) {
        // Re-enables the relocate button that onReLocationClick disables, whatever the outcome. A
        // failure or a null city keeps any earlier selectedCity.
        reLocationText.setEnabled(true);
        reLocationText.setText(R.string.location_relocation);
        if (isLocating && currentCityResponse != null) {
            selectedCity = currentCityResponse;
            locationCityText.setText(currentCityResponse.cityName);
        } else {
            locationCityText.setText(R.string.tip_location_fail);
        }
    }

    /**
     * 点击当前城市
     */
    private void onCurrentCityClick(Void view) {
        if (selectedCity != null) {
            selectCity(selectedCity);
        }
    }

    /**
     * Shows the locating text and disables the button until showLocationResult runs;
     * isLocationClick marks this locate as started from the button.
     */
    private void onReLocationClick(Void view) {
        locationCityText.setText(R.string.location_now);
        reLocationText.setText(R.string.location_now);
        reLocationText.setEnabled(false);
        getPresenter().isLocationClick = true;
        getPresenter().startLocating();
    }

    /**
     * Hides the loading shown by loadAddressData, then opens the picker, preselecting the stored
     * "city-current" city when one is saved.
     */
    protected void showCityPicker(CityModel cityModel) {
        hideLoading();
        CityPickerDialog cityPickerDialog = new CityPickerDialog(this);
        cityPickerDialog.setOnCitySelectedListener(this::onCityPicked);
        cityPickerDialog.setCityModel(cityModel);
        City city = PreferencesHelper.getInstance().getObject("city-current", City.class);
        if (city != null) {
            cityPickerDialog.setInitialCity(city);
        }
        cityPickerDialog.show();
    }

    private void onCityPicked(City city) {
        selectCity(city);
    }

    /**
     * Every selection path ends here: the city is added to search history, returned to the caller
     * in the intent that HomeFragment builds, and the screen closes.
     */
    private void selectCity(City city) {
        SearchHistoryStore.addCityHistory(city);
        setResult(Activity.RESULT_OK, HomeFragment.getIntentForCity(city));
        finish();
    }
}
