/*
 * Shows a document preview in a WebView that loads a page bundled in assets. createContentView
 * builds the WebView in code and adds it to a container. initViews reads the "item" extra, clears
 * session cookies, cache and history, configures the WebView, and loads preview.html with this
 * activity exposed to scripts as "jsobj". The page calls callJs, which posts a FilePreviewJsLoader
 * to run on the WebView's thread. onDestroy detaches the WebView from its container and destroys
 * it.
 */
package com.lanmeto.anyshare.preview.ui;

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
import com.lanmeto.anyshare.customview.ASTextView;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Locale;

/**
 * 使用OSS方式预览文件
 */
public class FilePreviewOSSActivity extends BaseActivity implements View.OnClickListener {

    private ASTextView titleView;
    private View backButton;
    private FrameLayout webContainer;
    WebView webView;
    ANObjectItem item;

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.activity_file_previewoss, null);
        webContainer = (FrameLayout) view.findViewById(R.id.fl_webview_parent);
        // Built with the application context rather than the activity, and added in code so
        // onDestroy can remove it from the container before destroying it.
        webView = new WebView(getApplicationContext());
        webContainer.addView(webView);
        titleView = (ASTextView) view.findViewById(R.id.tv_previewoss_title);
        backButton = view.findViewById(R.id.ll_previewoss_back);
        backButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            item = (ANObjectItem) intent.getSerializableExtra("item");
        }

        // CookieSyncManager must exist before cookies are used on older Android versions; removing
        // session cookies leaves no earlier session for the page.
        CookieSyncManager.createInstance(this.getApplicationContext());
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();

        // Clears earlier pages and history, although the cache mode set below still prefers cached
        // content when it exists.
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webView.loadUrl("file:///android_asset/webpage/preview.html");
        // Exposes this activity's @JavascriptInterface methods, here only callJs, to the page
        // under the name jsobj.
        webView.addJavascriptInterface(this, "jsobj");
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        if (item != null) {
            titleView.setText(item.docname);
        }
    }

    /**
     * 供JavaScript调用
     */
    @JavascriptInterface
    public void callJs() {
        // Interface methods are called on a background thread, so the work is posted to run on the
        // WebView's UI thread.
        webView.post(new FilePreviewJsLoader(this));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_previewoss_back:
                finish();
                slidePrevious();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // After the superclass handles back, finish is called and slidePrevious runs the closing
        // transition.
        super.onBackPressed();
        finish();
        slidePrevious();
    }

    final String getLocaleTag() {
        String lang = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        // For example, language "zh" and country "CN" give "zh-cn"; an empty country gives "zh-".
        return lang.concat("-").concat(country).toLowerCase();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached and stopped before destroy, and both references are then
        // dropped.
        webContainer.removeAllViews();
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        webContainer = null;
        super.onDestroy();
    }
}
