/*
 * Requests groups of runtime permissions through AndPermission and reports the outcome to a
 * PermissionCallback. It also shows dialogs about a missing camera, location or storage permission
 * that offer a route to the app settings screen. Each public request method passes a fixed
 * permission list to the private requestPermissions. The dialog methods do nothing for a null
 * activity.
 */
package com.soldalin.party.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.soldalin.party.R;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 权限工具类
 */

public class PermissionUtils {

    //权限回调
    public static interface PermissionCallback {
        /**
         * Receives the list of permissions that AndPermission reports as granted.
         */
        void onPermissionsGranted(List<String> permissions);

        /**
         * Receives the list of permissions that AndPermission reports as denied.
         */
        void onPermissionsDenied(List<String> permissions);
    }

    /**
     * 请求相机权限
     */
    public static void requestCameraPermission(Context context, PermissionCallback callback) {
        requestPermissions(context, callback, Manifest.permission.CAMERA);
    }

    /**
     * 请求摄像和外部储存权限
     */
    public static void requestStorageAndCameraPermission(Context context, PermissionCallback callback) {
        // Storage read, storage write and camera all go into one request.
        requestPermissions(context, callback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * 请求位置权限
     */
    public static void requestLocationPermission(Context context, PermissionCallback callback) {
        // Fine and coarse location are requested together.
        requestPermissions(context, callback, Manifest.permission.ACCESS_FINE_LOCATION,  Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 请求外部存储和网络定位权限
     */
    public static void requestStorageAndCoarseLocationPermission(Context context, PermissionCallback callback) {
        // Storage read and write plus coarse location only, without fine location.
        requestPermissions(context, callback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 请求外部存储权限
     */
    public static void requestStoragePermission(Context context, PermissionCallback callback) {
        requestPermissions(context, callback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 展示相机权限对话框
     * @param defaultTag 设true 取消对话框时退出当前activity
     */
    public static void showCameraPermissionDialog(final boolean defaultTag, final Activity activity) {
        if(activity == null) {
            return;
        }

        final RemindDialogBuilder builder = RemindDialogBuilder.create(activity);
        builder.setMessageRes(R.string.permission_camera_no);
        builder.setSureRes(R.string.permission_go_setting);

        // The cancel listener opens the app's settings page. The sure listener below only finishes
        // the activity.
        builder.setCancelListener( v-> {
            //去设置
            ActivityNavigator.openAppSettings(activity);
        });

        // With defaultTag false, the sure listener does nothing here.
        builder.setSureListener(dialog -> {
            if (defaultTag) {
                //退出当前activity
                activity.finish();
            }
        });
        builder.buildDoubleDialog().show();
    }

    /**
     * 展示位置权限对话框
     */
    public static void showLocationPermissionDialog(final Activity activity) {
        if(activity == null) {
            return;
        }

        final RemindDialogBuilder builder = RemindDialogBuilder.create(activity);
        builder.setMessageRes(R.string.permission_location_city);
        builder.setSureRes(R.string.permission_go_setting);

        // Only a cancel listener is set, so the sure button's behaviour is left to
        // RemindDialogBuilder.
        builder.setCancelListener( v-> {
            //去设置
            ActivityNavigator.openAppSettings(activity);
        });

        builder.buildDoubleDialog().show();
    }

    private static void requestPermissions(Context context, PermissionCallback callback, String... permissions) {
        // Without a callback, no request is made at all.
        if (callback == null) {
            return;
        }

        // Each call builds a fresh runtime request and forwards the granted and denied lists to
        // the matching callback method.
        AndPermission.with(context).runtime().permission(permissions).onGranted(list -> callback.onPermissionsGranted(list)).onDenied(list -> callback.onPermissionsDenied(list)).start();
    }

    /**
     * 展示外部存储权限对话框
     * @param defaultTag 设true 取消对话框时退出当前activity
     */
    public static void showStoragePermissionDialog(final boolean defaultTag, final Activity activity) {
        if(activity == null) {
            return;
        }

        final RemindDialogBuilder builder = RemindDialogBuilder.create(activity);
        builder.setMessageRes(R.string.permission_sd_no);
        builder.setSureRes(R.string.permission_go_setting);

        builder.setCancelListener( v-> {
            //去设置
            ActivityNavigator.openAppSettings(activity);
        });

        // Same wiring as the camera dialog: cancel opens settings, and sure finishes the activity
        // only when defaultTag is true.
        builder.setSureListener(dialog -> {
            if (defaultTag) {
                //退出当前activity
                activity.finish();
            }
        });
        builder.buildDoubleDialog().show();
    }

}
