/*
 * Overlay page built on ActivityHelper that shows a loading indicator. createView inflates the
 * layout and caches its parts, and show and hide toggle the root between visible and invisible
 * while resetting it to the loading state. release makes the root swallow touches. createView must
 * have run before show, hide, setBgColor or setLoadingText, since they use the cached views and
 * mView. A tap on the search view is forwarded to an optional ISearchClickListner.
 */
package com.lanmeto.anyshare.zfive.appwidght;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.libcommon.zfive.base.ActivityHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class Five_LoadingPage extends ActivityHelper implements View.OnClickListener {
    private LinearLayout loadingLayout;
    private TextView loadingText;

    private LinearLayout errorLayout;
    private TextView errorText;

    private LoadingListener listener;

    private ISearchClickListner searchClickListener;
    private View searchView;

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    /**
     * 接口回调，在调用类中设置此接口使用
     */
    public interface LoadingListener {

    }

    public interface ISearchClickListner {
        void onClick();
    }

    public void setSearchClickListener(ISearchClickListner iSearchClickListener) {
        this.searchClickListener = iSearchClickListener;
    }

    /**
     * 初始化
     *
     * @param act
     */
    public Five_LoadingPage(final Activity act) {
        super(act);
    }

    public void show() {
        //展示加载进度界面
        setLoadingVisible(true);

    }

    public void hide() {
        setLoadingVisible(false);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to VdsAgent before handling it.
        VdsAgent.onClick(this, v);
        // Only the view_search id reaches the listener. The error text also uses this handler, and
        // any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.view_search:
                if (searchClickListener != null) {
                    searchClickListener.onClick();
                }
                break;
        }
    }

    @Override
    public View createView() {
        //加载布局
        View view = View.inflate(mAty, R.layout.zfive_page_loading, null);

        loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading_page);

        loadingText = (TextView) view.findViewById(R.id.tv_loading_text);

        errorLayout = (LinearLayout) view.findViewById(R.id.ll_error_page);

        errorText = (TextView) view.findViewById(R.id.tv_error_text);

        searchView = view.findViewById(R.id.view_search);
        errorText.setOnClickListener(this);
        searchView.setOnClickListener(this);

        return view;
    }

    /**
     * TouchBlocker returns true for every event, so touches on the page never reach the views
     * under it.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void release() {
        // 屏蔽掉当前界面下的其他界面点击事件
        this.mView.setOnTouchListener(new TouchBlocker(this));


    }

    /**
     * 根据内容状态将界面上不同的视图显示出来
     */
    private void setLoadingVisible(boolean isvisble) {
        // INVISIBLE rather than GONE keeps the page's layout space. Whether showing or hiding, the
        // error layout is hidden and the loading layout shown, so a later show starts in the
        // loading state.
        if (isvisble) {
            if (this.mView.getVisibility() != View.VISIBLE) {
                this.mView.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.mView.getVisibility() != View.INVISIBLE) {
                this.mView.setVisibility(View.INVISIBLE);
            }
        }

        if (errorLayout.getVisibility() != View.INVISIBLE) {
            errorLayout.setVisibility(View.INVISIBLE);
        }
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void setBgColor(int bgColor) {
        mView.setBackgroundColor(bgColor);
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }
}
