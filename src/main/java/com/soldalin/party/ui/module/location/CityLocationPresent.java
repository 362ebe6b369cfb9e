/*
 * Runs the city screen's data work for CityLocationActivity through two restartable tasks and one
 * address-data flow. LOCATION runs the device locator and, when it yields no city id, asks the
 * repository for the current city instead; HOT_CITY fetches the hot city list. loadAddressData
 * checks the address data version with the server and decides whether the stored file is current
 * and valid. It downloads and verifies a new file when needed, then parses a CityModel and passes
 * it to showCityPicker. The address file's name, version, md5 and isAssert flag live in
 * preferences shared by these steps.
 */
package com.soldalin.party.ui.module.location;

import android.os.Bundle;
import android.text.TextUtils;

import app.data.PartyRepository;

import com.google.gson.Gson;
import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.AddressModel;
import com.soldalin.party.model.City;
import com.soldalin.party.model.CityModel;
import com.soldalin.party.model.constant.LocationPermissionStatus;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.utils.FileUtils;
import com.soldalin.party.utils.LocationSubscribe;
import com.soldalin.party.utils.PreferencesHelper;
import com.soldalin.party.utils.SystemUtils;
import com.soldalin.party.utils.ToastUtils;

import icepick.State;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 类描述: 城市定位p
 */
public class CityLocationPresent extends BasePresent<CityLocationActivity> {

    /**
     * Address info from the last version check; once set, useCachedAddress skips the server check
     * on later loads.
     */
    public AddressModel addressModel;


    @State
    boolean isLocationClick;

    PartyRepository repository;

    /**
     * Starts at CHECK_PERMISSION. It becomes CHECK_PERMISSION_AFTER_GET when locating restarts
     * after permission, or HANDLER_PERMISSION_SUCCESS when the locator returns a city with an id.
     */
    @State
    public LocationPermissionStatus permissionStatus = LocationPermissionStatus.CHECK_PERMISSION;

    private Observable<City> locateCity() {
        // While permission is unhandled, each locate attempt also asks the view to request it;
        // locating goes ahead anyway.
        if (permissionStatus == LocationPermissionStatus.CHECK_PERMISSION && getView() != null) {
            getView().requestLocationPermission();
        }
        // Locating and the fallback lookup run on the io scheduler; the result is switched to the
        // main thread for the view.
        return Observable.create(new LocationSubscribe())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap((city) -> resolveCity(city))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void deliverLocation(CityLocationActivity activity, City cityResponse) {
        activity.showLocationResult(true, isLocationClick, cityResponse);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // On failure the error message is toasted and the view shows the failed state.
        restartableWithError(LOCATION, this::locateCity, this::deliverLocation, (v, e) -> {
            ToastUtils.showToast(e.msg);
            v.showLocationResult(false, false, null);
        });

        restartableWithError(HOT_CITY, this::fetchHotCities, CityLocationActivity::showHotCities, (v, e) -> v.showError(e));

    }

    private Observable<List<City>> fetchHotCities() {
        return repository.getHotCities();
    }

    /**
     * The download is written to the download path. A null file or any write exception becomes an
     * ErrorThrowable with code -1 and the download error text, which the handler toasts before
     * hiding the loading.
     */
    private void downloadAddressFile(AddressModel addressModel) {
        add(repository.downloadFile(addressModel.areaUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(ResponseBody::byteStream)
                .flatMap((in) -> {
                    try {
                        File file = FileUtils.writeToFile(in, FileUtils.getDownloadPath());
                        if (file == null) {
                            return Observable.error(new ErrorThrowable(-1, AppHolder.getString2(R.string.tip_download_error)));
                        } else {
                            return Observable.just(file);
                        }
                    } catch (Exception e) {
                        return Observable.error(new ErrorThrowable(-1, AppHolder.getString2(R.string.tip_download_error)));
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverFirst())
                .subscribe(deliveryHandler((v, file) -> onAddressDownloaded(addressModel, v, file), (v, e) -> {
                    ToastUtils.showError(e);
                    v.hideLoading();
                })));
    }

    private void checkAddressFile(String fileName, String version, CityLocationActivity activity, AddressModel addressModel1) {
        try {
            // Example: a stored version of "1.3" and a server areaVer of "1.4" give 1.4 <= 1.3,
            // which is false, so a download starts. A version that does not parse throws and also
            // leads to a download.
            boolean isValidVersion = Float.parseFloat(addressModel1.areaVer) <= Float.parseFloat(version);
            boolean isAssert = PreferencesHelper.getInstance().getBoolean("address_is_assert");
            // With the isAssert flag set, the md5 check is skipped; otherwise the stored file name
            // must be non-empty and its md5 must match the server's.
            boolean isValidMd5 = isAssert || (!TextUtils.isEmpty(fileName) && SystemUtils.checkFileMd5(new File(fileName), addressModel1.md5));

            if (!isValidVersion || !isValidMd5) {
                downloadAddressFile(addressModel1);
            } else {
                activity.showCityPicker(loadLocalCityModel());
            }
        } catch (Exception e) {
            downloadAddressFile(addressModel1);
        }
    }

    /**
     * Uses the stored file only when isAssert is false, both name and md5 are present and the md5
     * matches. In every other case, and on any exception, it parses "address.txt" with the
     * isAssert flag set.
     */
    private CityModel loadLocalCityModel() {
        try {
            String md5 = PreferencesHelper.getInstance().getString("address_file_md5");
            String fileName = PreferencesHelper.getInstance().getString("address_file_name");
            boolean isAssert = PreferencesHelper.getInstance().getBoolean("address_is_assert");
            if (!isAssert && (TextUtils.isEmpty(md5) || TextUtils.isEmpty(fileName) || !SystemUtils.checkFileMd5(new File(fileName), md5))) {
                isAssert = true;
            }
            fileName = isAssert ? "address.txt" : fileName;
            String content = FileUtils.readFile(AppHolder.getInstance().getAppContext(), fileName, isAssert);
            return new Gson().fromJson(content, CityModel.class);
        } catch (Exception e) {
            return new Gson().fromJson(FileUtils.readFile(AppHolder.getInstance().getAppContext(), "address.txt", true), CityModel.class);
        }
    }

    private Observable<AddressModel> useCachedAddress(Observable<AddressModel> addressModelObservable) {
        return addressModel != null ? Observable.just(addressModel) : addressModelObservable;
    }

    public void loadAddressData() {
        String fileName = PreferencesHelper.getInstance().getString("address_file_name");
        // A missing file resets the stored address state to the isAssert copy at the default
        // version "1.3" with no md5.
        if (TextUtils.isEmpty(fileName) || !new File(fileName).exists()) {
            PreferencesHelper.getInstance().putString("address_file_name", "");
            PreferencesHelper.getInstance().putBoolean("address_is_assert", true);
            PreferencesHelper.getInstance().putString("address_version", "1.3");
            PreferencesHelper.getInstance().putString("address_file_md5", null);
        }

        if (getView() != null) {
            getView().showLoading();
        }
        String version = PreferencesHelper.getInstance().getString("address_version", "1.3");
        add(repository.checkAreaVersion(version)
                .compose(this::useCachedAddress)
                .compose(deliverFirst())
                .subscribe(deliveryHandler((v, addressModel) -> onAddressLoaded(fileName, version, v, addressModel), (v, e) -> {
                    ToastUtils.showError(e);
                    v.hideLoading();
                })));
    }

    private void onAddressLoaded(String fileName, String version, CityLocationActivity activity, AddressModel addressModel1) {
        checkAddressFile(fileName, version, activity, addressModel1);
        // The model is cached after checking, so later calls reuse it instead of asking the server
        // again.
        this.addressModel = addressModel1;
    }

    private void onAddressDownloaded(AddressModel addressModel1, CityLocationActivity activity, File file) {
        // Preferences point at the new file only if its md5 matches. A mismatch keeps the old
        // settings, and loadLocalCityModel then reads whatever they name.
        if (file != null && SystemUtils.checkFileMd5(file, addressModel1.md5)) {
            PreferencesHelper.getInstance().putString("address_version", addressModel1.areaVer);
            PreferencesHelper.getInstance().putBoolean("address_is_assert", false);
            PreferencesHelper.getInstance().putString("address_file_name", file.getAbsolutePath());
            PreferencesHelper.getInstance().putString("address_file_md5", addressModel1.md5);
        }
        activity.showCityPicker(loadLocalCityModel());
    }

    private Observable resolveCity(City city) {
        // A missing city or an empty cityId means the locator gave nothing usable, so the
        // repository's current city is used instead. A usable city also marks permission handling
        // as successful.
        if (city == null || TextUtils.isEmpty(city.cityId)) {
            return repository.getCurrentCity();
        } else {
            permissionStatus = LocationPermissionStatus.HANDLER_PERMISSION_SUCCESS;
            return Observable.just(city);
        }
    }

    public void startLoadingHotCities() {
        start(HOT_CITY);
    }

    public void startLocating() {
        start(LOCATION);
    }

    public void setPermissionStatus(LocationPermissionStatus permissionStatus) {
        this.permissionStatus = permissionStatus;
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    /**
     * Task ids shared by restartableWithError in onCreate and the start calls.
     */
    private static final int HOT_CITY = 1;
    private static final int LOCATION = 2;
}
