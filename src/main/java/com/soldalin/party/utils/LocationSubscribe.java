/*
 * Emits one City from a single high-accuracy location fix, as an Rx observable source. call
 * creates a client, registers a listener, starts the fix and adds a main-thread subscription that
 * stops and destroys the client. Every listener path ends with onNext, onCompleted and
 * unsubscribe, which triggers that cleanup, and failures emit null rather than an error. The
 * client lives in a field, so one instance should not serve overlapping subscriptions.
 */
package com.soldalin.party.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.City;
import com.soldalin.party.model.JingWeiDu;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public class LocationSubscribe implements Observable.OnSubscribe<City>{
    AMapLocationClient locationClient;
    @Override
    public void call(final Subscriber<? super City> subscriber) {
        locationClient = new AMapLocationClient(AppHolder.getInstance().getAppContext());
        AMapLocationClientOption locationOption = new AMapLocationClientOption();

        //设置定位监听
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                int sdkInt = Build.VERSION.SDK_INT;
                if(aMapLocation!=null){

                    if(aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS){
                        if (!subscriber.isUnsubscribed()) {
                            JingWeiDu jw = new JingWeiDu(aMapLocation.getLatitude(),aMapLocation.getLongitude());
                            // The raw latitude and longitude are also saved under the "jingweidu"
                            // key before the City is built.
                            PreferencesHelper.getInstance().putObject("jingweidu", jw);
                            City city = new City();
                            city.cityId = aMapLocation.getAdCode();
                            city.locationFrom = City.LOCATION_MAP;
                            city.cityName = aMapLocation.getCity();
                            try{
                                if(!TextUtils.isEmpty(city.cityName)){
                                    // The name is cut before the first "市". When that character is
                                    // absent, indexOf gives -1, substring throws, and the catch
                                    // leaves the name as it was.
                                    city.cityName = city.cityName.substring(0, city.cityName.indexOf("市"));
                                }
                            }catch(Exception e){
                            }

                            try{
                                // The adcode is rounded down to the hundreds, so 110105 becomes
                                // 110100; a non-numeric code throws and keeps the raw value.
                                city.cityId = String.valueOf(Long.valueOf(city.cityId)/100 * 100); // adcode 取整到百位作为 cityId
                            }catch(Exception e){}

                            city.provinceId = aMapLocation.getProvince();
                            city.provinceName = aMapLocation.getProvince(); // 省
                            subscriber.onNext(city);
                            subscriber.onCompleted();
                            // Unsubscribing here fires the subscription added below, which
                            // releases the client after the single result.
                            subscriber.unsubscribe();
                        }
                    }else{
                        //定位错误:
                        Log.e("AmapError","location Error, ErrCode:"
                                          + aMapLocation.getErrorCode() + ", errInfo:"
                                          + aMapLocation.getErrorInfo());

                        if (!subscriber.isUnsubscribed()) {
                            // The permission toast is shown only below Android M.
                            if (sdkInt < Build.VERSION_CODES.M) {
                                ToastUtils.showLongToast(R.string.tip_need_location_permission);
                            }
                            // Failure is signalled as a null City followed by completion, never by
                            // onError, so subscribers must check for null.
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                            subscriber.unsubscribe();
                        }
                    }
                }else if (!subscriber.isUnsubscribed()) {
                    if (sdkInt < Build.VERSION_CODES.M) {
                        ToastUtils.showLongToast(R.string.tip_need_location_permission);
                    }
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    subscriber.unsubscribe();
                }
            }
        });

        //设置定位参数
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 高精度模式
        // A single fix is requested, after which the client stops reporting.
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation(); //启动定位

        // MainThreadSubscription runs onUnsubscribe on the main thread. The null check keeps a
        // second cleanup from touching a client that is already destroyed.
        subscriber.add(new MainThreadSubscription() {

            @Override
            protected void onUnsubscribe() {
                if (locationClient != null) {
                    locationClient.stopLocation();
                    locationClient.onDestroy();
                    locationClient = null;
                }
            }
        });
    }
}
