/*
 * Shows a text file inside a web view. While loading, a loading page sits in the web view's frame.
 * PreviewLoader is asked to load the item's docid and then calls onTitleChanged, from
 * TitleCallback, with a URL that the web view loads with zoom and wide-viewport settings. A result
 * for request 2206 with no remaining comments runs the page's removeFormal script for the returned
 * mark id. onDestroy detaches and destroys the web view.
 */
package com.lanmeto.anyshare.zfive.preview.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.appwidght.Five_CustomWebView;
import com.lanmeto.anyshare.zfive.appwidght.Five_LoadingPage;
import com.lanmeto.anyshare.zfive.preview.callback.TitleCallback;
import com.lanmeto.anyshare.zfive.preview.player.PreviewLoader;
import com.example.asacpubliclibrary.zfive.bean.Five_ANObjectItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 文本文件预览页面
 */
public class Five_TextPreviewActivity extends BaseActivity implements TitleCallback {
    private Five_ANObjectItem previewItem;
    //webview区域
    @ViewInject(R.id.fl_webview_parent)
    private FrameLayout webViewParent;
    //包裹webview的区域
    @ViewInject(R.id.ll_webview_parent)
    private LinearLayout webViewContainer;
    @ViewInject(R.id.wv_textcontent)
    private Five_CustomWebView webView;
    private String textContent;
    private PreviewLoader presenter;

    Five_LoadingPage loadingPage;

    @OnClick({R.id.ll_back})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_back://返回
                onBackPressed();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2206:
                // For a result with data, a comment count of 0 removes the mark from the page; any
                // other count leaves it.
                if(data != null) {
                    Bundle extras = data.getExtras();
                    int commentCount = extras.getInt("markCommentCount");
                    if(commentCount == 0) {
                        // 转义后拼入脚本
                        String markId = String.valueOf(extras.getString("markId"))
                                .replace("\\", "\\\\").replace("'", "\\'");
                        webView.loadUrl("javascript:removeFormal('" + markId + "')");
                    }
                }
                break;
            default:
                break;
        }
    }
    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.zfive_activity_textpreview, null);
    }

    @Override
    public void initViews() {
        ViewUtils.inject(this);
        presenter = new PreviewLoader(context, this);
        Intent intent = getIntent();
        // Despite its name, this only adds and shows the loading page before the load starts.
        onSendSuccess();
        if (intent != null) {
            // Assumes the intent has extras holding the item under "file".
            previewItem = (Five_ANObjectItem) intent.getExtras().getSerializable("file");
            presenter.load(previewItem.docid);
        } else {
            Toast toast = Toast.makeText(context, "出错了,该文本无法预览", 0);
            // A non-null Toast always passes instanceof, so the message is shown through
            // VdsAgent.showToast. Duration 0 is the short length.
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }
    }

    private void onSendSuccess(){
        loadingPage = new Five_LoadingPage(this);
        webViewParent.addView(loadingPage.mView);
        loadingPage.show();
    }

    @Override
    public void onTitleChanged(String content) {
        webView.setConv(false);
        webView.requestFocus();
        // The content string is loaded as a URL. The settings that follow are applied after the
        // load call.
        webView.loadUrl(content);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        webView.getSettings().setBlockNetworkImage(true);// 把图片加载放在最后来加载渲染
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // 设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.setWebViewClient( new TextPageClient(this));

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        slidePrevious();

    }

    @Override
    protected void onDestroy() {
        previewItem = null;
        // The web view is cleared, removed from its container and stripped of child views before
        // destroy() is called.
        webView.clearCache(true);
        webView.clearHistory();
        webViewContainer.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
        textContent = null;
        super.onDestroy();
    }


}
