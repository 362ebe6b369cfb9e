/*
 * Builds a com.tencent.smtt.sdk WebView inside a caller-supplied root, configures it, and loads a
 * URL or an HTML snippet while a LoadingHelper shows loading, error or content. attach must come
 * first: it creates the web view and the loading helper that loadUrl uses, and it reloads the same
 * URL on retry. The WebViewClient records whether the main frame failed, logs each error, and
 * reports the result on page finish to the listener set through setPageFinishedListener. Page
 * titles go to the overridable onTitleReceived. destroy detaches and releases the view.
 */
package com.soldalin.party.ui.webgroup;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.data.UserSession;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.soldalin.party.R;
import com.soldalin.party.model.UserInfo;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.loading.LoadingHelper;
import com.soldalin.party.ui.loading.LoadingListener;
import com.soldalin.party.utils.Logger;
import com.soldalin.party.utils.NetworkUtils;

public class WebLoaderWithLogging {

	/**
	 * Null until attach runs and after destroy; pause and resume check for that.
	 */
	private WebView webView;
	private LoadingHelper loadingHelper;
	private Context context;
	private PageFinishedListener pageListener;
	/**
	 * When true, loadUrl appends sys, ver and verName parameters plus uid and token for a
	 * logged-in user.
	 */
	private boolean publicParamsEnabled;

	public WebLoaderWithLogging(Context context, boolean publicParamsEnabled) {
		this.context = context;
		this.publicParamsEnabled = publicParamsEnabled;
	}

	public View attach(ViewGroup rootView, String url) {
		webView = new WebView(context);
		// The web view fills the root, and the LoadingHelper created below is built on that same
		// root.
		rootView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setupWebView(webView);

		LoadingListener loadingListener = new LoadingListener() {
			@Override
			public void onRetry() {
				// Retry reloads the original URL, so the parameters are rebuilt rather than
				// appended twice.
				loadUrl(url); //重试加载
			}
		};

		loadingHelper = new LoadingHelper(rootView, loadingListener);
		// loadingHelper must already exist because loadUrl shows loading on it first.
		loadUrl(url);
		return webView;
	}

	private void loadUrl(String url) {
		loadingHelper.showLoading();
		// Anything not starting with "http", including an empty string, is loaded as raw HTML with
		// no base URL.
		if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
			//载入html片段
			webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
		} else {
			int sys = 1;
			int ver = 1;
			String verName = "1.0.0";
			StringBuilder sb = new StringBuilder();
			sb.append(url);

			// 需要时拼接公共参数
			if (publicParamsEnabled) {
				//简单判断是否已带参数
				sb.append(url.contains("?") ? "&" : "?");
				sb.append("sys=").append(sys);
				sb.append("&ver=").append(ver);
				sb.append("&verName=").append(verName);

				// 已登录时追加用户参数
				if (UserSession.getInstance().isLoggedIn()) {
					// The user's uid and token go into the query string only when a session is
					// logged in.
					UserInfo user = UserSession.getInstance().getUser();
					sb.append("&uid=").append(user.uid).append("&token=").append(user.token);
				}
			}

			// Offline, the error view is shown with code -1001 and no request is made; the retry
			// listener calls loadUrl again.
			if (!NetworkUtils.isNetworkAvailable()) {
				loadingHelper.showError(new ErrorThrowable(-1001, context.getString(R.string.hint_network)));
			} else {
				String fullUrl = sb.toString();
				webView.loadUrl(fullUrl);
				// 只记录原地址，不记录含 token 的完整地址
				Logger.debug("webUrl="+url);
			}
		}
	}

	private void setupWebView(WebView webView) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			//加载是否成功
			boolean loadSuccess = true;
			//带 #q 的地址是否已重新加载过一次
			boolean redirected = false;

			@Override
			public void onPageFinished(WebView webView, String url) {
				super.onPageFinished(webView, url);
				// A URL containing "#q" is reloaded once when parameters are off; the redirected
				// flag lives as long as this client, so the reload never repeats.
				if (!redirected && !publicParamsEnabled && url.contains("#q")) {
					webView.loadUrl(url);
					redirected = true;
				}
				Logger.debug("onReceivedSuccess：");
				if (loadingHelper != null) {
					// Replaces the loading view; after destroy the helper is null and this is
					// skipped.
					loadingHelper.showContent();
				}
				if (pageListener != null) {
					// InviteWebActivity relies on this call to set its dataLoaded and loadSuccess
					// flags.
					pageListener.onPageLoaded(loadSuccess);
				}
				// Reset so each page starts out as a success until an error callback marks it.
				loadSuccess = true;
			}

			@Override
			public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
				super.onReceivedError(webView, errorCode, description, failingUrl);

				// This older callback marks failure for any reported error.
				loadSuccess = false;
				Logger.debug("onReceivedError1：" + description + failingUrl);
			}

			@Override
			public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(webView, request, errorResponse);

				// Failing sub-resources are only logged; only a main-frame error marks the page as
				// failed.
				if (request.isForMainFrame()) {
					loadSuccess = false;
				}
				Logger.debug("onReceivedHttpError3：" + request.getUrl() + ", " + errorResponse.getData());
			}

			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
				// Any SSL error marks the page as failed, whatever the base handler does with the
				// request.
				super.onReceivedSslError(webView, handler, error);
				loadSuccess = false;
				Logger.debug("onReceivedHttpError2：" + error.getPrimaryError());
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Payment and SMS links are handed to the system with ACTION_VIEW, and returning
				// true keeps the web view from loading them.
				if (url.startsWith("weixin://wap/pay?") || url.startsWith("sms:")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					try {
						context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Logger.debug("no activity for url：" + e.getMessage());
					}
					return true;
				}

				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(webView, request, error);
				// Only a main-frame failure marks the page as failed; every failure is logged.
				if (request.isForMainFrame()) {
					loadSuccess = false;
				}
				Logger.debug("onReceivedError2：" + request.getUrl() + ", " + error.getDescription());
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView webView, String title) {
				// Forwards every received page title to the hook below.
				onTitleReceived(title);
			}
		});
	}

	/**
	 * Does nothing by default; WebActivity overrides it to update its title bar.
	 */
	public void onTitleReceived(String title) {

	}

	public WebView getWebView() {
		return webView;
	}

	public void destroy() {
		// Cleared first so a late onPageFinished skips the loading view.
		loadingHelper = null;
		if (webView != null) {
			// The web view is removed from its parent before it is destroyed, which assumes it is
			// still attached.
			webView.clearHistory();

			((ViewGroup) webView.getParent()).removeView(webView);
			// Loading a blank page and stopping stops the current page before the clients are
			// detached and the view is destroyed.
			webView.loadUrl("about:blank");
			webView.stopLoading();
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.destroy();
			// Cleared so later pause and resume calls return early.
			webView = null;
		}
	}

	public void pause() {
		if (webView == null) {
			return;
		}
		webView.onPause();
		webView.pauseTimers();
	}

	public void resume() {
		if (webView == null) {
			return;
		}
		webView.onResume();
		webView.resumeTimers();
	}

	/**
	 * Replaces any earlier listener; set it before the page finishes or the first result is
	 * missed.
	 */
	public void setPageFinishedListener(PageFinishedListener pageFinishedListener) {
		this.pageListener = pageFinishedListener;
	}

	/**
	 * Receives true when no main-frame, HTTP or SSL error was seen since the previous page finish.
	 */
	public interface PageFinishedListener {
		void onPageLoaded(boolean isSuccess);
	}
}
