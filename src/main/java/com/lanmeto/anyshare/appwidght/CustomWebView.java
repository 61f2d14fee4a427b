/*
 * WebView that applies one fixed set of settings in every constructor and offers two optional
 * hooks. Scroll offsets from onScrollChanged go to scrollListener. When a long press builds a
 * context menu, the event goes through WebViewContextMenuListener to createActionModeListener.
 * Both hooks are public fields that may stay null.
 */
package com.lanmeto.anyshare.appwidght;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class CustomWebView extends WebView
{

    /**
     * 创建Action
     */
    public interface CreateActionModeListener
    {
        void onCreateActionMode();
    }

    public CreateActionModeListener createActionModeListener;

    public void setCreateActionModeListener(CreateActionModeListener createActionModeListener)
    {
        this.createActionModeListener = createActionModeListener;
    }

    public void setOnCustomScroolChangeListener(ScrollListener onCustomScroolChangeListener)
    {
        this.scrollListener = onCustomScroolChangeListener;
    }

    /**
     * 监听滚动位置
     */
    public interface ScrollListener
    {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    public ScrollListener scrollListener;

    public CustomWebView(Context context)
    {
        super(context);
        initWebSettings();
    }

    public CustomWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initWebSettings();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initWebSettings();
    }

    private boolean conv = true;


    public void setConv(boolean conv)
    {
        this.conv = conv;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings()
    {
        WebSettings settings = this.getSettings();

        //设置WebView属性，能够执行Javascript脚本  
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false);
        //设置缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);


        //使用缓存
        settings.setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes page loads skip the HTTP cache and go to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        //设置自适应屏幕，两者合用  
        settings.setLoadWithOverviewMode(true);
        //支持内容重新布局  
        settings.setUseWideViewPort(true);
        // Network images stay unloaded while this flag is set, and appear only after
        // setBlockNetworkImage(false).
        settings.setBlockNetworkImage(true);//阻塞网络图片加载

        // The listener holds this view and reads createActionModeListener only when the menu is
        // created, so a listener set later is still used.
        this.setOnCreateContextMenuListener(new WebViewContextMenuListener(this));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scrolling works without a listener, and the super call runs first either way.
        if (scrollListener != null)
        {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

}
