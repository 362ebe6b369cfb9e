/*
 * Scans ticket QR codes with the camera, sends each decoded text to ScanTicketPresent for
 * checking, and then opens a screen chosen by the result. The camera starts in onStart, and the
 * permission request follows 500 ms later. A granted permission shows the scan frame and starts
 * scanning, while a refusal either shows a dialog or closes the screen. onStop stops the camera,
 * so the whole start and permission sequence runs again each time the screen returns. A button
 * opens InputTicketActivity for typing a code instead.
 */
package com.soldalin.party.ui.module.ticket;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.soldalin.party.R;
import com.soldalin.party.model.ScanTicket;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.module.detail.DetailActivity;
import com.soldalin.party.ui.titlebar.ImageStringStringTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.webgroup.WebActivity;
import com.soldalin.party.ui.zxing.ZXingView;
import com.soldalin.party.ui.zxing.core.QRCodeView;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ParamsBuilder;
import com.soldalin.party.utils.PermissionUtils;
import com.soldalin.party.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(ScanTicketPresent.class)
public class ScanTicketActivity extends BaseActivity<ScanTicketPresent<ScanTicketActivity>>
		implements QRCodeView.Delegate,
		ScanTicketPresent.ScanTicketView {

	@Override
	protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_scan_ticket, null);
	}

	@Override
	protected void onTitleBarCreated(TitleBarConfig config) {
		config.setLayout(ImageStringStringTitleBar.create());
		config.setCenterTextRes(R.string.title_check_ticket);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

	}

	private ZXingView zxingView;

	@Override
	protected void initData(Bundle savedInstanceState, View containView) {
		zxingView = (ZXingView) findViewById(R.id.zxingview);
		zxingView.setDelegate(this);

	}


	@Override
	protected void initListeners() {
		clicksById(R.id.tvInput).subscribe(this::onInputCodeClicked);
	}

	private void onInputCodeClicked(Void view) {
		ActivityNavigator.startActivity(this, InputTicketActivity.class);
		ParamsBuilder.createNamed("checkTicket_inputCode_click").commit();
	}

	private PermissionUtils.PermissionCallback permissionCallback =
			new PermissionUtils.PermissionCallback() {
				@Override
				public void onPermissionsGranted(List<String> permissionList) {
					// Checks camera access directly again and treats a missing grant as a denial.
					if (AndPermission.hasPermissions(ScanTicketActivity.this, "android.permission.CAMERA")) {
						zxingView.showScanRect();
						zxingView.startScan();
					} else {
						onPermissionsDenied(permissionList);
					}
				}

				@Override
				public void onPermissionsDenied(List<String> deniedList) {
					// A permanent refusal shows the camera permission dialog; any other denial
					// closes the scanner.
					if (AndPermission.hasAlwaysDeniedPermission(ScanTicketActivity.this, deniedList)) {
						//用户选择了"不再提示"
						PermissionUtils.showCameraPermissionDialog(true,
								ScanTicketActivity.this);
					} else {
						finish();
					}
				}
			};

	/**
	 * The argument is the empty string emitted in onStart and is not used.
	 */
	private void requestCameraPermission(String s) {
		PermissionUtils.requestCameraPermission(this, permissionCallback);
	}


	@Override
	public void showCameraError() {
		RemindDialogBuilder builder = RemindDialogBuilder.create(this);
		builder.setMessageRes(R.string.check_ticket_camera_error);
		builder.setSureRes(R.string.dialog_exit);
		// Dismissing the dialog, through its button or any other way, closes the scanner.
		builder.setDismissListener(dialog -> onCameraErrorDismissed(dialog));
		builder.buildSingleDialog().show();
	}

	private void onCameraErrorDismissed(DialogInterface dialog) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// The camera view is released before the base class destroys the activity.
		zxingView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		zxingView.startCamera();
		// The delay runs off the main thread and the request is made on it. Binding until STOP
		// drops the request if the screen stops within 500 ms.
		Observable.just("")
				.delay(500, TimeUnit.MILLISECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(bindUntilEvent(ActivityEvent.STOP))
				.subscribe(this::requestCameraPermission);
	}

	@Override
	protected void onStop() {
		// 关闭摄像头预览，并且隐藏扫描框
		zxingView.stopCamera();
		zxingView.hideScanRect();
		super.onStop();
	}

	@Override
	public void onScanResult(String result) {
		// Vibrates for 200 ms as feedback that a code was read.
		vibrate2();
		showLoading();
		// false marks the code as coming from the scanner.
		getPresenter().checkTicket(false, result);
	}

	@Override
	public void showTicketResult(ScanTicket ticket) {
		if (ticket != null) {
			if (ticket.isTicket()) {
				ActivityNavigator.startActivityWithBundle(this, ScanTicketResultActivity.class,
						ScanTicketResultActivity.createArguments(ticket));
			} else if (ticket.isActivityDetail()) {
				ActivityNavigator.startActivityWithBundle(this, DetailActivity.class,
						DetailActivity.createArgs(ticket.aId));
			} else if (ticket.isWeb()) {
//              进入网页
				ActivityNavigator.startActivityWithBundle(this, WebActivity.class,
						WebActivity.createArgs(ticket.url));
			} else {
				// An unsupported code shows a hint, and scanning restarts so another code can be
				// read.
				ToastUtils.showToast(R.string.tip_scan_not_support);
				zxingView.startScan();
			}
		} else {
			// A null ticket comes from a failed check, so scanning restarts.
			zxingView.startScan();
		}
	}

	private void vibrate2() {
		Vibrator vibrator = (Vibrator) getSystemService("vibrator");
		vibrator.vibrate(200);
	}

}
