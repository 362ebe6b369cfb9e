/*
 * Lets the user choose one point on an AMap 2D map and get its address. Every way of choosing goes
 * through selectPoint: the draft's saved lat/lng, a tap on the map, or a point returned by
 * SearchPlaceActivity. selectPoint moves the single marker and the camera and starts an
 * asynchronous reverse geocode, and onRegeocodeSearched then fills regeocodeAddress and the
 * address line. initViews uses aMap, addressView and geocodeSearch, so initData must run first,
 * and the MapView needs every lifecycle call forwarded to it.
 */
package com.soldalin.party.ui.module.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.soldalin.party.R;
import com.soldalin.party.model.City;
import com.soldalin.party.model.JingWeiDu;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.SubPublishTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.LocationSubscribe;
import com.soldalin.party.utils.PreferencesHelper;
import com.soldalin.party.utils.ToastUtils;

import rx.Observable;

/**
 * Picks the place of the draft on the map: a tap or a search result is reverse-geocoded, and
 * confirm returns it to PlaceActivity.
 */
public class SelectorMapActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {

    private MapView mapView;
    private AMap aMap;
    /**
     * Its listener is this activity, so reverse-geocode answers arrive in onRegeocodeSearched.
     */
    private GeocodeSearch geocodeSearch;
    private TextView addressView;
    /**
     * Both null until a point is picked; the address only once its geocode has answered.
     */
    private LatLonPoint latLonPoint;
    private RegeocodeAddress regeocodeAddress;

    /**
     * SearchPlaceActivity returns its pick with this; the key matches the one PlaceActivity reads.
     */
    public static Intent createResultIntent(LatLonPoint point) {
        return new Intent().putExtra("latLonPoint", point);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_selector_map, null);
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(SubPublishTitleBar.create());
        config.setCenterTextRes(R.string.title_map);
        config.setRightTextRes(R.string.publish_sure);
        config.setRightClickListener(this::onConfirmClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View rootView) {
        addressView = (TextView) findViewById2(R.id.tvAddress);
        mapView = (MapView) findViewById2(R.id.mapView);
        // MapView needs its lifecycle forwarded: onCreate here, plus the overrides below.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(true);
        // Turns the map's LatLng into the LatLonPoint type used by the geocoder and the result
        // intents.
        aMap.setOnMapClickListener(latLng -> selectPoint(new LatLonPoint(latLng.latitude, latLng.longitude)));
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The draft's own point comes first; else the last location fix; else a new fix is asked
        // for.
        if (!TextUtils.isEmpty(PublishDataManager.getInstance().getLat()) && !TextUtils.isEmpty(PublishDataManager.getInstance().getLng())) {
            selectPoint(new LatLonPoint(Double.valueOf(PublishDataManager.getInstance().getLat()), Double.valueOf(PublishDataManager.getInstance().getLng())));
        } else if (!moveToLastFix()) {
            // Reached only when the draft has no point and no saved fix exists. The subscription
            // is bound to the activity's lifecycle, and a failure shows the same toast as a
            // missing fix.
            Observable.create(new LocationSubscribe())
                    .compose(this.<City>bindToLifecycle())
                    .subscribe(this::onLocated, throwable -> ToastUtils.showToast(R.string.tip_location_fail));
        }
    }

    @Override
    protected void initListeners() {
        clicksById(R.id.llSearch).subscribe(this::onSearchClick);
    }

    /**
     * LocationSubscribe emits null when there is no fix; a fix has been saved to the preferences.
     */
    private void onLocated(City city) {
        // Even on success only the camera moves: no marker is placed and latLonPoint stays null,
        // so the user must still tap or search before confirming.
        if (city == null || !moveToLastFix()) {
            ToastUtils.showToast(R.string.tip_location_fail);
        }
    }

    private boolean moveToLastFix() {
        // A saved fix counts only when both coordinate strings are non-empty; otherwise the method
        // returns false and nothing moves.
        JingWeiDu jw = PreferencesHelper.getInstance().getObject("jingweidu", JingWeiDu.class);
        if (jw == null || TextUtils.isEmpty(jw.latitude) || TextUtils.isEmpty(jw.longitude)) {
            return false;
        }
        // Zoom 16, the same as selectPoint, so both paths show the map at the same scale.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(jw.latitude), Double.valueOf(jw.longitude)), 16));
        return true;
    }

    private void selectPoint(LatLonPoint point) {
        latLonPoint = point;
        // The address of an earlier point no longer applies until the new geocode answers.
        regeocodeAddress = null;
        addressView.setText("");
        LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
        // clear() removes the previous marker, so at most one marker is shown.
        aMap.clear();
        aMap.addMarker(new MarkerOptions().position(latLng));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        // 200 is the search radius in metres around the point, and GeocodeSearch.AMAP marks the
        // point as AMap coordinates; the answer comes back in onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(point, 200, GeocodeSearch.AMAP));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        // 1000 is the SDK's success code; any other answer leaves the point without an address.
        if (code == 1000 && result != null && result.getRegeocodeAddress() != null) {
            regeocodeAddress = result.getRegeocodeAddress();
            addressView.setText(regeocodeAddress.getFormatAddress());
        } else {
            ToastUtils.showToast(R.string.map_no_hint);
        }
    }

    /**
     * Left empty because only reverse queries are sent.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int code) {

    }

    /**
     * Passes the current address text, the current point (null if none is chosen yet) and the city
     * code of the last answer (null before any answer), so the search starts from what is on
     * screen.
     */
    private void onSearchClick(Object o) {
        // Request code 292 is checked in onActivityResult.
        ActivityNavigator.startActivityWithBundleForResult(this, SearchPlaceActivity.class,
                SearchPlaceActivity.createArguments(addressView.getText().toString(), latLonPoint,
                        regeocodeAddress != null ? regeocodeAddress.getCityCode() : null), 292);
    }

    private void onConfirmClick(View v) {
        // A point without an answered geocode is not enough: the hint toast is shown and the
        // screen stays open.
        if (regeocodeAddress == null) {
            ToastUtils.showToast(R.string.map_no_hint);
            return;
        }
        setResult(RESULT_OK, PlaceActivity.buildResultIntent(regeocodeAddress, latLonPoint));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 292) {
            // A result without a point is ignored and the current choice is kept.
            LatLonPoint point = data.getParcelableExtra("latLonPoint");
            if (point != null) {
                selectPoint(point);
            }
        }
    }

    @Override
    protected void onResume() {
        // Forwarded to the map before the base class's own handling; onPause does the same.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written into the same bundle that initData passes to mapView.onCreate when the activity
        // is recreated.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Detaches the geocoder from this activity before the map is torn down.
        geocodeSearch.setOnGeocodeSearchListener(null);
        mapView.onDestroy();
        super.onDestroy();
    }
}
