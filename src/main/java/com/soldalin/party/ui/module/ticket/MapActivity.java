/*
 * Shows one location from its launch bundle on an AMap 2D map and lets the user hand it off to an
 * installed map app. onRestoreBundle parses the coordinate strings into latLng, and initData
 * creates the MapView and sets up aMap. initViews then lists the installed map apps and adds a
 * custom marker; that step does nothing unless both aMap and latLng are already set. Tapping the
 * marker opens MapDialog with the installed app names, and openMapApp turns the chosen name into
 * an intent for that app. The lifecycle overrides pass each event on to mapView.
 */
package com.soldalin.party.ui.module.ticket;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.soldalin.party.R;
import com.soldalin.party.ui.dialog.MapDialog;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.BundleBuilder;
import com.soldalin.party.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import device.aspect.InstalledPackagesAspect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class MapActivity extends BaseActivity
{
    /**
     * Scale applied to both coordinates inside the small sine and cosine corrections of
     * gcj02ToBd09.
     */
    public static double xPi = 52.35987755982988;
    private MapView mapView;
    private AMap aMap;
    private LatLng latLng;
    private Marker marker; // 地图标记
    private double latitude, longitude;
    private String address;
    private View hintView;
    private BitmapDescriptor markerIcon;
    /**
     * Display names of the map apps found installed. The marker dialog shows this list and its
     * listener reads the same list by position, so a tapped row always maps back to the right
     * name.
     */
    private List<String> installedMapNames;
    //地图包名 -> 地图名称
    private Map<String, String> mapPackageNames;

    /**
     * Builds the bundle that onRestoreBundle reads back. The coordinates travel as strings and are
     * parsed there with Double.valueOf, so a null or non-numeric latitude or longitude throws when
     * the activity restores it.
     */
    public static Bundle buildLocationBundle(String latitude, String longitude, String address)
    {
        BundleBuilder builder = BundleBuilder.ofString("lat", latitude);
        builder.putString("lng", longitude);
        builder.putString("address", address);
        return builder.getBundle();
    }


    @Override
    public void onRestoreBundle(Bundle bundle)
    {

        latitude = Double.valueOf(bundle.getString("lat"));
        longitude = Double.valueOf(bundle.getString("lng"));
        address = bundle.getString("address");

        // latLng is what addMarkerToMap needs to place the marker. The separate latitude and
        // longitude fields stay the source for every external map intent.
        latLng = new LatLng(latitude, longitude);

    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        //加载所有安装的地图应用
        loadInstalledMapApps();
        // The marker goes on after the app list is built, because its click listener reads
        // installedMapNames.
        addMarkerToMap();
    }

    /**
     * 添加标记
     */
    private void addMarkerToMap()
    {
        // If the map or the location is missing, no marker and no click handling are set up.
        if (null != aMap && null != latLng)
        {
            hintView = LayoutInflater.from(this).inflate(R.layout.item_map_hint, null);

            // The hint view is sized and its texts are filled before fromView turns it into the
            // marker icon.
            AutoUtils.autoSize(hintView);

            TextView addressText = hintView.findViewById(R.id.tvAddress);
            addressText.setText(address);
            TextView goText = hintView.findViewById(R.id.tvGoWhere);
            applyHintStyle(this, goText);

            markerIcon = BitmapDescriptorFactory.fromView(hintView);

            // Centres the camera on the location at zoom level 14.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener()
            {
                @Override
                public boolean onMarkerClick(Marker marker)
                {
                    // With none of the four known map apps installed, tapping the marker only
                    // shows a hint.
                    if (installedMapNames.size() <= 0)
                    {
                        ToastUtils.showToast(R.string.map_no_hint);
                    }
                    else
                    {
                        MapDialog.show(MapActivity.this, installedMapNames, new MapDialog.MapItemListener()
                        {
                            @Override
                            public void onItemSelected(int position)
                            {
                                openMapApp(installedMapNames.get(position));
                            }
                        });
                    }
                    return false;
                }
            });

            // The marker can be dragged, but every open method uses the latitude and longitude
            // fields, so dragging does not change what is sent to the map apps.
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(markerIcon)
                    .draggable(true);
            marker = aMap.addMarker(markerOptions);//在地图上添加marker
            marker.showInfoWindow();//设置默认显示一个infowinfow
        }
    }


    /**
     * 坐标转换，转换结果用于打开百度地图
     *
     * @param bd_lat
     * @param bd_lon
     * @return double[] [0] - Latitude [1] -Longitude
     */
    public static double[] gcj02ToBd09(double bd_lat, double bd_lon)
    {
        // Treats longitude and latitude as x and y, turns them into a radius and an angle, and
        // adds a small sine offset to the radius and a cosine offset to the angle. It then turns
        // them back and shifts by 0.0065 in longitude and 0.006 in latitude. Example: for (0, 0)
        // the radius stays 0, so the result is {0.006, 0.0065}, latitude first.
        double x = bd_lon, y = bd_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        double tc_lon = z * Math.cos(theta) + 0.0065;
        double tc_lat = z * Math.sin(theta) + 0.006;
        return new double[]{tc_lat, tc_lon};
    }


    /**
     * 打开百度地图
     */
    private void openBaiduMap()
    {
        Intent intent = new Intent();
        // Only the Baidu intent gets converted coordinates; Amap, Tencent and Google receive the
        // raw latitude and longitude fields.
        double[] doubles = gcj02ToBd09(latitude, longitude);
        // %s formats a double with Double.toString, so the decimal separator is a dot in every
        // locale.
        intent.setData(Uri.parse(String.format("baidumap://map/marker?location=%s,%s&title=%s&traffic=on",
                doubles[0], doubles[1], address)));
        startActivity(intent);
    }

    /**
     * 打开高德地图
     */
    private void openAmap()
    {
        Intent intent = new Intent();
        intent.setData(Uri.parse(String.format("androidamap://viewMap?sourceApplication=starry&lat=%s&lon=%s&poiname=%s&dev=0",
                latitude, longitude, address)));
        startActivity(intent);
    }

    /**
     * 打开谷歌地图
     */
    private void openGoogleMap()
    {
        String url = String.format("geo:%s,%s?q=%s", latitude, longitude, address);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the intent to this package keeps the geo URI from being offered to any other
        // app that handles geo links.
        intent.setPackage("com.google.android.apps.maps");
        startActivity(intent);
    }

    /**
     * 打开腾讯地图
     */
    private void openTencentMap()
    {
        Intent intent = new Intent();
        intent.setData(Uri.parse(String.format("qqmap://map/marker?marker=coord:%s,%s;title:%s", latitude, longitude, address)));
        startActivity(intent);
    }

    /**
     * 加载已安装的地图应用
     */
    private void loadInstalledMapApps()
    {
        // 初始化集合
        installedMapNames = new ArrayList<>();
        // HashMap does not fix its key order, so the order of names in the dialog may differ from
        // the order of the put calls below.
        mapPackageNames = new HashMap<>();

        // 填充地图包名和应用名称的映射
        mapPackageNames.put("com.baidu.BaiduMap", "百度地图");
        mapPackageNames.put("com.autonavi.minimap", "高德地图");
        mapPackageNames.put("com.tencent.map", "腾讯地图");
        mapPackageNames.put("com.google.android.apps.maps", "谷歌地图");
        /**
         * 安步骤
         * 遍历地图包名的键
         * 检查每个地图应用是否已安装
         * 如果已安装，将对应的地图名称添加到已安装地图名称的集合中
         */
        for (String packageName : mapPackageNames.keySet())
        {
            // isMapAppInstalled fetches the full package list on every call, so this loop runs
            // four full queries.
            if (isMapAppInstalled(this, packageName))
            {
                installedMapNames.add(mapPackageNames.get(packageName));
            }
        }
    }

    /**
     * 检查指定包名的地图应用是否已安装
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 是否已安装
     */
    private boolean isMapAppInstalled(Context context, String packageName)
    {
        PackageManager pm = context.getPackageManager();
        // 查询已安装应用前先通知切面
        JoinPoint joinPoint = Factory.makeJP(traceJoinPoint, this, pm, Conversions.intObject(0));
        InstalledPackagesAspect.getInstance().logInstalledPackages(joinPoint);
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        // A null result leaves packageNames empty, so the method then reports the app as not
        // installed.
        if (installedPackages != null)
        {
            //遍历每个已安装的应用程序的包名
            for (int i = 0; i < installedPackages.size(); i++)
            {
                //将包名添加到包名集合中
                packageNames.add(installedPackages.get(i).packageName);
            }
        }
        //检查特定的包名是否存在于已安装的包名集合中
        return packageNames.contains(packageName);
    }


    /**
     * Replaces the view's background with a drawable that has rounded corners (radius 8 pixels)
     * and the bg3995FF colour.
     */
    public static void applyHintStyle(Context context, TextView view)
    {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(8);
        gd.setColor(context.getResources().getColor(R.color.bg3995FF));
        view.setBackgroundDrawable(gd);
    }


    /**
     * 打开相应的地图应用
     *
     * @param mapName 地图名称
     */
    private void openMapApp(String mapName)
    {
        // The names compared here must match the display strings put into mapPackageNames exactly.
        // An unmatched name opens nothing.
        if (mapName.equals("百度地图"))
        {
            openBaiduMap();
        }
        else if (mapName.equals("高德地图"))
        {
            openAmap();
        }
        else if (mapName.equals("腾讯地图"))
        {
            openTencentMap();
        }
        else if (mapName.equals("谷歌地图"))
        {
            openGoogleMap();
        }
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater)
    {
        return layoutInflater.inflate(R.layout.activity_map, null);
    }


    @Override
    protected void onTitleBarCreated(TitleBarConfig config)
    {
        config.setLayout(ImageStringStringTitleBar.create());
        config.setCenterTextRes(R.string.title_map);
    }

    @Override
    protected void initData(Bundle savedInstanceState, View rootView)
    {
        mapView = rootView.findViewById(R.id.mapView);
        // The saved state goes to the map view before getMap, so the map can restore its own
        // state. The null check keeps aMap and its UI settings from being set up a second time.
        mapView.onCreate(savedInstanceState);
        if (aMap == null)
        {
            aMap = mapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setScaleControlsEnabled(true);//比例尺
            uiSettings.setZoomControlsEnabled(true);//缩放按钮
            uiSettings.setCompassEnabled(false);//罗盘
            uiSettings.setMyLocationButtonEnabled(false);
        }
    }

    @Override
    protected void initListeners()
    {

    }

    @Override
    protected void onDestroy()
    {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Writes the map's state into the same bundle that initData later passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Static description of the getInstalledPackages call, used in isMapAppInstalled to build the
     * JoinPoint given to the aspect.
     */
    private static  JoinPoint.StaticPart traceJoinPoint = null;

    static {
        initTraceJoinPoints();
    }
    private static void initTraceJoinPoints() {
        Factory factory = new Factory("MapActivity.java", MapActivity.class);
        // Describes a method-call to PackageManager.getInstalledPackages taking one int and
        // returning java.util.List, tied to this class and file.
        traceJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getInstalledPackages", "android.content.pm.PackageManager", "int", "arg0", "", "java.util.List"), 194);
    }
}
