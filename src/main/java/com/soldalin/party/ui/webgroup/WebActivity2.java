/*
 * Generic activity that hosts a web page through WebLoader. createArgs packs title, url and
 * needPublicParams, and onRestoreBundle reads them back with defaults. initData builds the loader,
 * whose page titles update the WebTitleBar, then attaches it to the decor view and loads the URL.
 * Back presses walk the web history first. Lifecycle pause, resume and destroy are forwarded to
 * the loader.
 */
package com.soldalin.party.ui.webgroup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.titlebar.WebTitleBar;
import com.soldalin.party.utils.BundleBuilder;

public class WebActivity2 extends BaseActivity {

	private String title;
	private String url;
	private boolean needPublicParams;

	protected WebTitleBar titleBar;
	/**
	 * Null before initData runs and after onDestroy.
	 */
	private WebLoader webLoader;

	public static Bundle createArgs(String title, String url, boolean needPublicParams) {
		BundleBuilder builder = BundleBuilder.ofString("title", title);
		builder.putString("url", url);
		builder.putBoolean("needPublicParams", needPublicParams);
		return builder.getBundle();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		//NOP
	}

	@Override
	protected View createContentView(LayoutInflater inflater) {
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return layout;
	}

	@Override
	public void onRestoreBundle(Bundle bundle) {
		title = bundle.getString("title", "");
		// A missing title becomes an empty string, and a missing url falls back to the default
		// address.
		url = bundle.getString("url", "http://www.sample-site.example/");
		url = (url != null && url.startsWith("www.")) ? "http://" + url : url;
		// A missing key reads as false, so no public parameters are appended.
		needPublicParams = bundle.getBoolean("needPublicParams");
	}

	@Override
	protected void onTitleBarCreated(TitleBarConfig config) {
		titleBar = WebTitleBar.create();
		config.setLayout(titleBar);
		config.setCenterText(title);
		config.setLeftClickListener(this::onBackClicked);
	}

	private void onBackClicked(View view) {
		onBackPressed();
	}

	@Override
	protected void initData(Bundle savedInstanceState, View decoView) {
		// Overrides the loader's empty title hook so page titles replace the bar text when
		// non-empty.
		webLoader = new WebLoader(this, needPublicParams) {
			@Override
			public void onTitleReceived(String title) {
				if (titleBar != null && !TextUtils.isEmpty(title)) {
					titleBar.setTitle(title);
				}
			}
		};

		// An empty URL closes the activity before any web view is attached.
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		// decoView must be a ViewGroup; the web view and loading overlay are added to it.
		webLoader.attach((ViewGroup) decoView, url);
	}

	@Override
	protected void initListeners() {
		//NOP
	}

	@Override
	public void onBackPressed() {
		// Pages navigate back inside the web view until its history is exhausted.
		if (webLoader.getWebView().canGoBack()) {
			webLoader.getWebView().goBack();
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Guards against initData never having run.
		if (webLoader != null) {
			webLoader.destroy();
			webLoader = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webLoader != null) {
			webLoader.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webLoader != null) {
			webLoader.resume();
		}
	}
}
