/*
 * Shows a text file in a web view by loading a URL obtained for its document id. initViews shows a
 * loading page and then asks MediaUrlLoader for the URL, giving it this activity as its
 * TitleCallback. onTitleChanged loads the given string into the web view, applies zoom and
 * viewport settings and sets TextPreviewWebViewClient. onActivityResult removes a mark from the
 * page by script, and onDestroy tears the web view down.
 */
package com.lanmeto.anyshare.preview.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.appwidght.CustomWebView;
import com.lanmeto.anyshare.appwidght.LoadingPage;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.preview.callback.TitleCallback;
import com.lanmeto.anyshare.preview.player.MediaUrlLoader;
import com.example.asacpubliclibrary.bean.ANObjectItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 文本预览
 */
public class TextPreviewActivity extends BaseActivity implements TitleCallback {

    @ViewInject(R.id.fl_webview_parent)
    private FrameLayout webViewParent;

    @ViewInject(R.id.ll_webview_parent)
    private LinearLayout webViewContainer;

    @ViewInject(R.id.wv_textcontent)
    private CustomWebView webView;

    LoadingPage loadingPage;
    private ANObjectItem fileItem;
    private String pendingText;
    private MediaUrlLoader presenter;

    @OnClick({R.id.ll_back})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For request 0x89E, a returned markCommentCount of 0 calls the page's removeFormal
            // script function with the returned markId, which removes that mark from the page.
            case 0x89E:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    int markCount = bundle.getInt("markCommentCount");
                    if (markCount == 0) {
                        String markId = bundle.getString("markId");
                        webView.loadUrl("javascript:removeFormal('" + markId + "')");
                    }
                }
                break;
        }

    }

    @Override
    public View createContentView() {

        return View.inflate(context, R.layout.activity_textpreview, null);
    }


    @Override
    public void initViews() {
        // Injection must come before onSendSuccess, which adds the loading page to the injected
        // webViewParent.
        ViewUtils.inject(this);
        presenter = new MediaUrlLoader(context, this);
        Intent intent = getIntent();
        // The loading page is shown before the intent is checked, so it also appears when there is
        // no intent.
        onSendSuccess();
        if (intent != null) {
            fileItem = (ANObjectItem) intent.getExtras().getSerializable("file");
            // Only the docid is sent; the loader was given this activity as its TitleCallback,
            // which is where a URL is handed back.
            presenter.fetchUrl(fileItem.docid);
    }else {
        //出现异常
        Toast.makeText(context,"出错了,该文本无法预览",Toast.LENGTH_SHORT).show();
    }

}

    private void onSendSuccess() {
        loadingPage = new LoadingPage(this);
        webViewParent.addView(loadingPage.view);
        loadingPage.showLoading();
    }


    @Override
    public void onTitleChanged(String title) {
        webView.setConv(false);
        webView.requestFocus();
        // The string passed in is loaded as a URL. The settings that follow block network images,
        // use a wide viewport with overview mode so the page fits the screen width, and turn on
        // zoom.
        webView.loadUrl(title);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setUseWideViewPort(true);// 设置远程页面的缩放
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.setWebViewClient(new TextPreviewWebViewClient(this));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        slidePrevious();
    }

    @Override
    protected void onDestroy() {
        fileItem = null;
        // Clears cache and history and removes the view from its container before destroy, because
        // a WebView should be out of the view tree before it is destroyed.
        webView.clearCache(true);
        webView.clearHistory();
        webViewContainer.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
        pendingText = null;
        super.onDestroy();
    }

}
