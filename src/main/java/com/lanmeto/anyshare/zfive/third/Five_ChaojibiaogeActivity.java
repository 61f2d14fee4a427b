/*
 * Shows a web page whose address arrives as the "url" intent extra, in a WebView with JavaScript,
 * zoom controls and cache-first loading turned on. initViews sets everything up only when that
 * extra is non-empty. The header's back row closes the activity, while the hardware back key first
 * steps back through the page history.
 */
package com.lanmeto.anyshare.zfive.third;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 超级表格
 */
public class Five_ChaojibiaogeActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Stays null when no url was passed, which is why onKeyDown checks it before use.
	 */
	private WebView webView;
	private String url = null;

	@Override
	public View createContentView() {
		View view = View.inflate(mContext, R.layout.zfive_activity_chaojibiaoge, null);
		return view;
	}

	@Override
	public void initViews() {
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
		}
		// With an empty or missing url nothing is bound, so the page stays blank and the back row
		// gets no click listener.
		if (!TextUtils.isEmpty(url)) {
			webView = (WebView) findViewById(R.id.chaojibiaoge_webview);
			// Session cookies, the cache and the history are cleared before any load, so each
			// opening starts without state left by an earlier page.
			CookieSyncManager.createInstance(getApplicationContext());
			CookieSyncManager.getInstance().startSync();
			CookieManager.getInstance().removeSessionCookie();
			webView.clearCache(true);
			webView.clearHistory();
			// 初始化WebView信息
			WebSettings webSettings = webView.getSettings();
			// 获得焦点
			webView.requestFocusFromTouch();
			// 设置参数
			webSettings.setJavaScriptEnabled(true);
			// 设置渲染优先级
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			// 自适应分辨率
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			// 设置支持变焦
			webSettings.setSupportZoom(true);
			// 设置显示出缩放控件
			webSettings.setBuiltInZoomControls(true);
			webSettings.setDisplayZoomControls(false);
			// 单列布局
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			// 查询是否支持多窗口
			webSettings.supportMultipleWindows();
			// 优先使用缓存
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			// 设置可以访问文件
			webSettings.setAllowFileAccess(true);
			// 设置焦点可以获得
			webSettings.setNeedInitialFocus(true);
			// 支持javascript弹出窗口
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			// 支持自动加载图片
			webSettings.setLoadsImagesAutomatically(true);
			// 设置编码格式 //UTF-8
			webSettings.setDefaultTextEncodingName("utf-8");
			webView.loadUrl(url);
			// 点击返回按钮后，退出当前Activity
			LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
			ll_back.setOnClickListener(this);
			// 在WebView内打开页面
			webView.setWebViewClient(new WebViewClient());
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// The click is handed to VdsAgent before the activity reacts to it.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
		}
	}

	/**
	 * 监听物理返回键的点击事件,如果为返回键，则判断WebView对象控件是否可返回，如果可返回，则后退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key and keeps the activity open; when there is no earlier
		// page, or no WebView at all, the default key handling runs instead.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
