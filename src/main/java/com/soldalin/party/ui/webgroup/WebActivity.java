/*
 * Generic activity that hosts a web page. The static create* builders pack title, url and
 * needPublicParams into a Bundle, and onRestoreBundle reads them back with defaults.
 * onTitleBarCreated installs a WebTitleBar, and initData builds a WebLoaderWithLogging whose page
 * titles update that bar before it attaches to the decor view and loads the URL. Back presses walk
 * the web history first. Pause, resume and destroy are forwarded to the loader.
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

public class WebActivity extends BaseActivity {

	private String title;
	private String url;
	private boolean needPublicParams;

	protected WebTitleBar titleBar5;
	/**
	 * Null before initData runs and after onDestroy; subclasses reach it through getWebLoader().
	 */
	private WebLoaderWithLogging webLoader;

	public static Bundle createArgs(String url) {
		// No title is given, and public parameters are always appended.
		return createArgsFull(null, url, true);
	}

	public static Bundle createArgsWithTitle(String title, String url) {
		return createArgsFull(title, url, true);
	}

	public static Bundle createArgsFull(String title, String url, boolean needPublicParams) {
		BundleBuilder builder = BundleBuilder.ofString("title", title);
		builder.putString("url", url);
		builder.putBoolean("needPublicParams", needPublicParams);
		return builder.getBundle();
	}

	/**
	 * 不含标题
	 *
	 * @param needPublicParams true为拼接参数
	 */
	public static Bundle createArgsNoTitle(String url, boolean needPublicParams) {
		// Lets the caller choose whether public parameters are appended, with no title.
		return createArgsFull(null, url, needPublicParams);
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
		// A missing title becomes an empty string, and a missing url falls back to the default
		// address.
		title = bundle.getString("title", "");
		url = bundle.getString("url", "http://www.sample-site.example/");
		url = (url != null && url.startsWith("www.")) ? "http://" + url : url;
		// A missing key reads as false, so no public parameters are appended.
		needPublicParams = bundle.getBoolean("needPublicParams");
	}

	@Override
	protected void onTitleBarCreated(TitleBarConfig config) {
		titleBar5 = WebTitleBar.create();
		config.setLayout(titleBar5);
		config.setCenterText(title);
		config.setLeftClickListener(this::onBackClicked);
	}

	private void onBackClicked(View view) {
		onBackPressed();
	}

	@Override
	protected void initData(Bundle savedInstanceState, View decoView) {
		// The loader is created before the URL check so getWebLoader() is never null after this
		// method runs.
		webLoader = new WebLoaderWithLogging(this, needPublicParams) {
			@Override
			public void onTitleReceived(String title) {
				if (titleBar5 != null && !TextUtils.isEmpty(title)) {
					titleBar5.setTitle(title);
				}
			}
		};

		// An empty URL closes the activity, and no web view is attached.
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		// decoView must be a ViewGroup; the loader adds its web view to it and builds its loading
		// overlay on it.
		webLoader.attach((ViewGroup) decoView, url);
	}

	@Override
	protected void initListeners() {
		//NOP
	}

	public WebLoaderWithLogging getWebLoader() {
		return webLoader;
	}

	@Override
	public void onBackPressed() {
		// Goes back inside the page history first, and only leaves the activity when there is
		// none.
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
			// Cleared so later pause and resume calls skip the released loader.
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
