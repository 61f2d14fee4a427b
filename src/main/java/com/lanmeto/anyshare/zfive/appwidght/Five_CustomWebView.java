/*
 * WebView configured in every constructor by initSettings, which enables JavaScript, pinch zoom
 * and DOM storage, bypasses the cache and blocks network images. Scroll changes are forwarded to
 * an optional ScrollListener. Long-press context-menu requests go through ContextMenuListener to
 * an optional ActionModeListener.
 */
package com.lanmeto.anyshare.zfive.appwidght;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class Five_CustomWebView extends WebView {

    private boolean conv = true;
    /**
     * Public because ContextMenuListener reads it directly.
     */
    public ActionModeListener actionModeListener;
    public ScrollListener scrollListener;

    public Five_CustomWebView(Context context) {
        super(context);
        initSettings();
    }

    public Five_CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public Five_CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    public void setCreateActionModeListener(ActionModeListener actionModeListener) {
        this.actionModeListener = actionModeListener;
    }

    public void setOnCustomScroolChangeListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setConv(boolean conv) {
        this.conv = conv;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings settings = getSettings();
        // 设置与Js交互的权限
        settings.setJavaScriptEnabled(true);

        //设置webView 屏蔽放大缩小按钮
        settings.setDisplayZoomControls(false);
        // 设置可以支持缩放
        settings.setSupportZoom(true);
        // 设置出现缩放工具
        settings.setBuiltInZoomControls(true);
        // 设置缓存模式

        settings.setAppCacheEnabled(true);// 设置允许应用的缓存
        // LOAD_NO_CACHE loads pages from the network instead of the cache, even though app cache
        // is enabled.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setDomStorageEnabled(true);

        //设置缩放宽
        settings.setLoadWithOverviewMode(true);
        // Overview mode plus a wide viewport fits the page's width to the view when it loads.
        settings.setUseWideViewPort(true);
        // Images fetched from the network stay unloaded until setBlockNetworkImage(false) is
        // called.
        settings.setBlockNetworkImage(true);
        setOnCreateContextMenuListener(new ContextMenuListener(this));
    }

    //滑动监听接口
    public interface ScrollListener {

        void onScrolled(int l, int t, int oldl, int oldt);
    }

    //屏蔽文字选中动作监听接口
    public interface ActionModeListener {
        //文字选中后OnActionMode回调
        void onActionMode();
    }

    //滑动回调的监听
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // l and t are the new horizontal and vertical scroll offsets, and oldl and oldt the
        // previous ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }

    }
}
