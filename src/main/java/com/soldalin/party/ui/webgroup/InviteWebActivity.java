/*
 * Shows an invitation page in the web view and shares it as an image. createInviteArgs builds the
 * launch arguments, and onRestoreBundle reads them back into the @State fields. onTitleBarCreated
 * registers on EventBus and adds a share button, and initData hooks the loader's page-finished
 * callback into dataLoaded/loadSuccess. A share click checks those flags, captures the web view's
 * drawing cache, saves it to a file once and hands the path with the title, address and share URL
 * to the share flow. A ShareSaveBitmapEvent instead captures the page to the screenshot path once
 * storage permission is granted. onDestroy unregisters from EventBus and recycles any held bitmap.
 */
package com.soldalin.party.ui.webgroup;

import android.Manifest;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.data.ShareFactory;

import com.tencent.smtt.sdk.WebView;
import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.event.ShareSaveBitmapEvent;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.FileUtils;
import com.soldalin.party.utils.NetworkUtils;
import com.soldalin.party.utils.ParamsBuilder;
import com.soldalin.party.utils.PermissionUtils;
import com.soldalin.party.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;

import icepick.State;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 活动邀请函专用 h5 作潮样式
 */
public class InviteWebActivity extends WebActivity {

	/**
	 * Passed with the image path, title and address to ShareFactory.shareInvite; restored both
	 * from launch args and by icepick.
	 */
	@State String shareUrl;
	@State String activityTitle; //活动标题
	@State String address; //活动地址

	/**
	 * When null, shareInvitation captures a fresh bitmap from the web view instead; recycled in
	 * onDestroy.
	 */
	Bitmap screenshot; // h5网页截图
	/**
	 * Once set, later share clicks reuse this file instead of saving another bitmap.
	 */
	String shareImagePath; //截图保存后的分享图片路径

	//h5网页是否已成功获取
	//以下字段用于检查， WebView加载状态
	boolean loadSuccess;
	/**
	 * Set true by the first page-finished callback and never reset, while loadSuccess follows the
	 * most recent page finish.
	 */
	boolean dataLoaded;

	/**
	 * 自定义创建参数
	 */
	public static Bundle createInviteArgs(String title, String url, String activityTitle,String address,String shareUrl) {
		// Starts from the base arguments, so title, url and needPublicParams=true are present; the
		// extra keys must match the ones read in onRestoreBundle.
		Bundle bundle = createArgsWithTitle(title, url);
		bundle.putString("activityTitle", activityTitle);
		bundle.putString("address",address);
		bundle.putString("shareUrl", shareUrl);
		return bundle;
	}

	@Override
	protected void onTitleBarCreated(TitleBarConfig config) {
		// EventBus only delivers ShareSaveBitmapEvent to onShareSaveBitmapEvent after this
		// registration; it is undone in onDestroy.
		EventBus.getDefault().register(this);
		super.onTitleBarCreated(config);
		config.setRightImage(R.drawable.ic_detail_share);
		// The right image becomes the share button, routed through the loaded-state checks in
		// onShareClicked.
		config.setRightClickListener(this::onShareClicked);
	}

	//邀请分享
	private void onShareClicked(View view) {
		// No page has finished yet, so the toast says loading is in progress when online and
		// reports no network otherwise.
		if (!dataLoaded) {
			ToastUtils.showToast(NetworkUtils.isNetworkAvailable() ? R.string.tip_loading_data : R.string.error_no_network);
			return;
		}

		// The last page finish reported a main-frame, HTTP or SSL error, so there is nothing fit
		// to capture.
		if (!loadSuccess) {
			ToastUtils.showToast(R.string.loading_error_net);
			return;
		}

		shareInvitation();
	}

	@Override
	protected void initData(Bundle savedInstanceState, View decoView) {
		// The base creates the web loader before its empty-URL check, so getWebLoader() is
		// non-null below even when the activity is already finishing.
		super.initData(savedInstanceState, decoView);

		//记录h5加载状态
		getWebLoader().setPageFinishedListener(this::setLoadState);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// The bitmap is only recycled once, and the null assignment keeps later code from touching
		// a recycled bitmap.
		if (screenshot != null && !screenshot.isRecycled()) {
			screenshot.recycle();
			screenshot = null;
		}
		super.onDestroy();
	}

	/**
	 * Page-finished callback: the first call marks data as loaded, and every call overwrites the
	 * success flag.
	 */
	private void setLoadState(boolean isSuccess) {
		dataLoaded = true;
		loadSuccess = isSuccess;
	}

	//分享邀请函
	private void shareInvitation() {
		//若存在截图则使用之, 否则临时截屏
		Bitmap shareView = screenshot != null ? screenshot : captureWebView(getWebLoader().getWebView());
		// A non-empty cached path wins; otherwise the bitmap is written out, and a null result is
		// caught by the check below.
		shareImagePath = !TextUtils.isEmpty(shareImagePath) ? shareImagePath : FileUtils.saveBitmap(shareView);
		// Pairs with showLoading in captureWebView; it also runs when the held screenshot was used
		// and no loading was shown.
		hideLoading();

		// getDrawingCache can return null, and saving can fail, so either case ends in a failure
		// toast without sharing.
		if (shareView == null || shareImagePath == null) {
			ToastUtils.showToast(R.string.tip_share_fail);
			return;
		}

		ParamsBuilder.createNamed("activeInvitation_click").commit();
		ActivityNavigator.shareContent(this, ShareFactory.shareInvite(shareImagePath, activityTitle,address,shareUrl));
	}

	//收到保存事件时截图并保存文件
	@Subscribe
	public void onShareSaveBitmapEvent(ShareSaveBitmapEvent event) {
		// Only saves to the screenshot path; it does not touch shareImagePath or the share flow.
		this.saveScreenshot();
	}

	/**
	 * 截取webview快照
	 */
	private Bitmap captureWebView(WebView webView) {
		// Callers must call hideLoading after using the bitmap, as shareInvitation and
		// saveScreenshot do.
		showLoading();
		// The drawing cache is enabled only the first time, so repeated captures reuse the same
		// setting.
		if (!webView.isDrawingCacheEnabled()) {
			webView.setDrawingCacheEnabled(true);
			webView.setDrawingCacheQuality(1024 * 1024 / 2);
		}
		// The returned bitmap belongs to the view's drawing cache.
		return webView.getDrawingCache();
	}

	//保存截屏文件
	private void saveScreenshot() {
		// The file is written only from the granted callback, after the storage permissions are
		// checked again.
		PermissionUtils.requestStoragePermission(this, new PermissionUtils.PermissionCallback() {
			@Override
			public void onPermissionsGranted(List<String> permissions) {
				// The granted list alone is not trusted, so both read and write storage
				// permissions are checked before writing.
				if (AndPermission.hasPermissions(InviteWebActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					File shareFile = new File(FileUtils.getScreenshotPath());
					//截图并保存到文件

					Bitmap shareBitmap = captureWebView(getWebLoader().getWebView());
					// Uses the overload that writes to the given file rather than returning a
					// generated path.
					FileUtils.saveBitmap(shareBitmap, shareFile);
					hideLoading();

					//系统通知 有 新图片到来，以便 识别
					MediaScannerConnection.scanFile(AppHolder.getInstance().getAppContext(), new String[] { shareFile.getPath() }, new String[] {
							"image/jpeg", "image/png", "image/jpg", "image/gif" }, null);
					// Tells the user the absolute path that was just written and scanned.
					ToastUtils.showToast(new StringBuffer("图片已保存至").append(shareFile.getAbsolutePath()).append("文件夹").toString());
				} else {
					// Missing either permission is handled exactly like a denial.
					onPermissionsDenied(permissions);
				}
			}

			@Override
			public void onPermissionsDenied(List<String> permissions) {
				// A permanent denial shows the storage-permission dialog; any other denial closes
				// the activity.
				if (AndPermission.hasAlwaysDeniedPermission(InviteWebActivity.this, permissions)) {
					PermissionUtils.showStoragePermissionDialog(true, InviteWebActivity.this);
				} else {
					finish();
				}
			}
		});
	}

	@Override
	public void onRestoreBundle(Bundle bundle) {
		// The base reads title, url and needPublicParams first, then the invitation-specific
		// strings are read from the same bundle.
		super.onRestoreBundle(bundle);
		activityTitle = bundle.getString("activityTitle");
		address = bundle.getString("address");
		shareUrl = bundle.getString("shareUrl");
	}
}
