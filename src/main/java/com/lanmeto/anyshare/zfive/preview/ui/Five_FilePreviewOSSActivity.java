/*
 * Shows a document preview in a WebView that loads a bundled HTML page and exposes this activity
 * to the page's scripts as jsobj. createContentView builds the WebView from the application
 * context and adds it to a container in code; onDestroy removes it from the container before
 * destroying it. initViews reads the item from the intent, drops session cookies, clears the
 * WebView cache and history, sets up the settings and loads the page. When the page calls callJs,
 * an OssPreviewScriptRunner is posted to run on the WebView's thread.
 */
package com.lanmeto.anyshare.zfive.preview.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.Five_ASTextView;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Locale;

/**
 * webview浏览，用于oss文档预览
 */
public class Five_FilePreviewOSSActivity extends BaseActivity implements View.OnClickListener {

    WebView webView;
    Five_ANObjectItem fileItem;
    private View backButton;
    private FrameLayout webContainer;
    private Five_ASTextView titleView;

    @Override
	public View createContentView() {
        View view = View.inflate(context, R.layout.zfive_activity_file_previewoss, null);
        webContainer = (FrameLayout)view.findViewById(R.id.fl_webview_parent);
        // Built from the application context instead of the activity and added in code, which is
        // why onDestroy must detach and destroy it itself.
        webView = new WebView(getApplicationContext());
        webContainer.addView(webView);
        titleView = (Five_ASTextView)view.findViewById(R.id.tv_previewoss_title);
        backButton = view.findViewById(R.id.ll_previewoss_back);
        backButton.setOnClickListener(this);
        return view;
	}


    @Override
	public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            fileItem = (Five_ANObjectItem)intent.getSerializableExtra("item");
        }

        // CookieSyncManager.createInstance must run before getInstance; session cookies are then
        // removed, so the page starts without them.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();

        //在使用webview与service的接口通信时，webview可能会缓存结果，导致永远得不到数据
        webView.clearCache(true);
        webView.clearHistory();

        WebSettings settings = webView.getSettings();
        webView.requestFocusFromTouch();

        // JavaScript is needed because the page calls back through the jsobj interface.
        settings.setJavaScriptEnabled(true);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();

        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        webView.loadUrl("file:///android_asset/webpage/preview.html");
        webView.addJavascriptInterface(this, "jsobj");
        webView.setWebViewClient(new WebViewClient());
        // The title uses docname, and only when an item was passed in.
        if (fileItem != null) {
            titleView.setText(fileItem.docname);
        }
	}

    @JavascriptInterface
    public void callJs() {
        // Methods called from JavaScript run on a WebView background thread, so the work is posted
        // to the WebView's UI thread.
        webView.post(new OssPreviewScriptRunner(this));
    }


	/**
	 * Builds a lowercase language-country tag, e.g. zh and CN give "zh-cn"; an empty country gives
	 * a trailing dash, such as "en-".
	 */
	final String getLocaleTag() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        return language.concat("-").concat(country).toLowerCase();
    }

	@Override
	protected void onDestroy() {
	    // Removes the WebView from the container first, then stops loading and destroys it, so it
	    // is no longer attached when destroy runs.
	    webContainer.removeAllViews();
		webView.stopLoading();
		webView.removeAllViews();
		webView.destroy();
		webView = null;
		webContainer = null;
		super.onDestroy();
	}

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_previewoss_back:
                finish();
                this.slidePrevious();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves the same way as the back button in onClick.
        super.onBackPressed();
        finish();
        this.slidePrevious();
    }
}
