/*
 * Static helpers for app and device state. They read manifest meta-data, the version name and a
 * process name from /proc, copy to the clipboard, check whether the app or a given activity is
 * running or in front, check whether location providers are on, and verify a downloaded APK's MD5
 * before opening it. Context-free methods reach the application context through AppHolder, and
 * most lookup failures are printed and replaced by a fallback value. installIfMatches chains
 * FileUtils, checkFileMd5 and ActivityNavigator, and checkFileMd5 deletes a file whose hash does
 * not match.
 */
package com.soldalin.party.utils;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.text.TextUtils;

import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.app.App;

import device.aspect.RunningAppProcessesAspect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SystemUtils {

    /**
     * Public and mutable; getLogTag returns it only while App reports isAgreement.
     */
    public static String debugTag = "xldebug";

    /**
     * Builds the static description of the getRunningAppProcesses call on ActivityManager, which
     * isAppInBackground turns into a join point with a concrete target.
     */
    private static void initFactory(){
        Factory factory = new Factory("SystemUtils.java",SystemUtils.class);
        staticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1","getRunningAppProcesses","android.app.ActivityManager","","","","java.util.List"),77);
    }
    private static JoinPoint.StaticPart staticPart ;
    static {
        // Runs when the class loads, so staticPart is set before any method here can use it.
        initFactory();
    }

	/**
	 * Copies str to the system clipboard through the app context, then shows
	 * R.string.share_shear_plate as a toast.
	 */
	public static void copyToClipboard(String str) {
		ClipboardManager cmb = (ClipboardManager) AppHolder.getInstance()
				.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(str);
		ToastUtils.showToast(AppHolder.getString2(R.string.share_shear_plate));
	}

	/**
	 * Returns the "BuildTimeValue" string from the application meta-data. It falls back to
	 * "default" when the meta-data is absent, the entry is empty, or the package lookup fails.
	 */
	public static String getBuildTimeValue() {
		String result = "default";
		try {
			PackageManager pkgManager = AppHolder.getInstance().getAppContext()
					.getPackageManager();

			ApplicationInfo appInfo = pkgManager.getApplicationInfo(AppHolder
					.getInstance().getAppContext().getPackageName(),
					PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				String buildTimeValue = appInfo.metaData
						.getString("BuildTimeValue");

				result = !TextUtils.isEmpty(buildTimeValue) ? buildTimeValue
						: result;
			}
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		return result;
	}

	public static String getLogTag() {
		if (App.getInstance().isAgreement()) {
			return debugTag;
		} else {
			return "default";
		}
	}

	/**
	 * An absent, empty or non-string entry leaves defValue unchanged; only a non-empty string
	 * value replaces it. Lookup failures also return defValue.
	 */
	public static String getMetaData(String key, String defValue) {
		try {
			Context context = AppHolder.getInstance().getAppContext();
			PackageManager pkgManager = context.getPackageManager();

			ApplicationInfo appInfo = pkgManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				String value = appInfo.metaData.getString(key);

				defValue = !TextUtils.isEmpty(value) ? value : defValue;
			}
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		return defValue;
	}

	/**
	 * Reads the first line of /proc/<pid>/cmdline. trim removes trailing NUL separators as well as
	 * whitespace, since both are at or below the space character. Any failure returns null, and
	 * the reader is closed in finally either way.
	 */
	public static String getProcessName(int pid) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/" + pid
					+ "/cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns the package's versionName, or "" if the package lookup fails.
	 */
	public static String getVersionName() {
		String versionName = "";

		try {
			PackageManager pkgManager = AppHolder.getInstance().getAppContext()
					.getPackageManager();

			PackageInfo pkgInfo = pkgManager.getPackageInfo(AppHolder
					.getInstance().getAppContext().getPackageName(), 0);
			versionName = pkgInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Finds this app's own process by package name in the running-process list. It counts as in
	 * the background when its importance is neither foreground nor visible. If the process is not
	 * listed, the result is false. Before the call, a join point for getRunningAppProcesses with
	 * activityManager as target is passed to RunningAppProcessesAspect for logging.
	 */
	public static boolean isAppInBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
        // Join point for the woven getRunningAppProcesses call
        JoinPoint runningAppProcesses = Factory.makeJP(staticPart, null,activityManager);
        RunningAppProcessesAspect.getInstance().logRunningAppProcesses(runningAppProcesses);
		for (ActivityManager.RunningAppProcessInfo tmpInfo : activityManager.getRunningAppProcesses()) {
			if (tmpInfo.processName.equals(context.getPackageName())) {
				return tmpInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& tmpInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
			}
		}
		return false;
	}

	/**
	 * tag must be non-null; it matches either debugTag or "default", depending on isAgreement.
	 */
	public static boolean isLogTag(String tag) {

		return tag.equals(getLogTag());
	}

	/**
	 * Resolves an Intent for activityClass to a component. That component counts as running when
	 * it is the base activity of any of up to 10 running tasks. A class that does not resolve
	 * gives false.
	 */
	public static boolean isActivityRunning(Context context, Class activityClass) {
		Intent intent = new Intent(context, activityClass);
		ComponentName cmpName = intent.resolveActivity(context
				.getPackageManager());
		boolean isRunning = false;
		if (cmpName != null) {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfoList = am
					.getRunningTasks(10);
			for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
				if (taskInfo.baseActivity.equals(cmpName)) {
					isRunning = true;
					break;
				}
			}
		}
		return isRunning;
	}

	public static boolean isLocationEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return gps_enabled || network_enabled;
	}

	/**
	 * Looks only at the top activity of the single most recent task and compares class names. Null
	 * arguments or an empty task list give false.
	 */
	public static boolean isTopActivity(Context context, Class<?> activityClass) {
		if (context == null || activityClass == null)
			return false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<android.app.ActivityManager.RunningTaskInfo> tasks = activityManager
				.getRunningTasks(1);
		if ((tasks != null) && (!tasks.isEmpty())) {
			ComponentName topActivity = tasks
					.get(0).topActivity;
			if (activityClass.getName().equals(topActivity.getClassName()))
				return true;
		}
		return false;
	}

	/**
	 * The hashes are compared ignoring case. A null or missing file, or an empty computed hash,
	 * gives false without deleting anything. An existing file with a mismatched hash is deleted.
	 */
	public static boolean checkFileMd5(File file, String patchFileMd5) {
		String fileMd5 = DesCipher.fileMd5(file);
		boolean result =false;
		if(file!=null&&file.exists()&&!TextUtils.isEmpty(fileMd5)){
			result = fileMd5 != null && fileMd5.equalsIgnoreCase(patchFileMd5);
			if (!result) {
				file.delete();
			}
		}
		return result;
	}

	/**
	 * The install is only opened when the downloaded APK matches expectedMd5.
	 */
	public static boolean installIfMatches(Context context, String expectedMd5) {
		// Only the file from FileUtils.getApkFile is checked; if it is absent, nothing is opened.
		File apkfile = FileUtils.getApkFile();
		if (!apkfile.exists()) {
			return false;
		}
		if (SystemUtils.checkFileMd5(apkfile, expectedMd5)) {
			ActivityNavigator.openFileWithPermission(context,apkfile);
			return true;
		}
		return false;
	}
}
