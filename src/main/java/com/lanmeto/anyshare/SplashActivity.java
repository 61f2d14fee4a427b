/*
 * Shows the first-run guide for the cloud package: three inflated pages, with English or Chinese
 * text chosen by the device language, placed in a GuidePageView as the content view. The button on
 * the last page records that the app has been opened, so AppStartActivity goes to AscLoginActivity
 * on later launches. The same button opens that login screen directly.
 */
package com.lanmeto.anyshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanmeto.anyshare.customview.GuidePageView;
import com.lanmeto.anyshare.login.ui.AscLoginActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.example.asacpubliclibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Locale;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which setupGuidePages calls, so
        // this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);//沉浸模式
        setupGuidePages();

    }

    /**
     * Finishing the guide keeps Back on the login screen from returning to it.
     */
    final void openLoginPage() {
        startActivity(new Intent(this, AscLoginActivity.class));
        finish();
    }

    // 设置引导页
    private void setupGuidePages() {
        View view1 = View.inflate(this, R.layout.guide_layout_first, null);//引导页布局
        View view2 = View.inflate(this, R.layout.guide_layout_second, null);//引导页布局
        View view3 = View.inflate(this, R.layout.guide_layout_third, null);//引导页布局


        TextView tv_text_en_first = view1.findViewById(R.id.tv_text_en_first);//名称引导文字(英文)
        TextView tv_text_en_second = view2.findViewById(R.id.tv_text_en_second);//名称引导文字(英文)
        TextView tv_text_en_third = view3.findViewById(R.id.tv_text_en_third);//名称引导文字(英文)

        View rl_text_zh_first = view1.findViewById(R.id.rl_text_zh_first);//名称引导文字(中文)
        View rl_text_zh_second = view2.findViewById(R.id.rl_text_zh_second);//名称引导文字(中文)
        View rl_text_zh_third = view3.findViewById(R.id.rl_text_zh_third);//名称引导文字(中文)

        // Each page shows either its English text view or its Chinese layout, never both.
        tv_text_en_first.setVisibility(isEnglishLocale() ? View.VISIBLE : View.GONE);
        tv_text_en_second.setVisibility(isEnglishLocale() ? View.VISIBLE : View.GONE);
        tv_text_en_third.setVisibility(isEnglishLocale() ? View.VISIBLE : View.GONE);

        rl_text_zh_first.setVisibility(isEnglishLocale() ? View.GONE : View.VISIBLE);
        rl_text_zh_second.setVisibility(isEnglishLocale() ? View.GONE : View.VISIBLE);
        rl_text_zh_third.setVisibility(isEnglishLocale() ? View.GONE : View.VISIBLE);

        ArrayList<View> views = new ArrayList<>();

        Button btn_taste = (Button) view3.findViewById(R.id.guide_btn_taste);//立即体验按钮
        btn_taste.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only this write ends the guide on later launches; leaving the guide any other
                // way keeps app_is_first_open true.
                AppPreferences.setBoolean("app_is_first_open", false, getBaseContext());//进入了app，设置为不是第一次打开app
                openLoginPage();
            }
        });

        views.add(view1);
        views.add(view2);
        views.add(view3);

        GuidePageView guideView = new GuidePageView(this, views);

        setContentView(guideView);
    }

    /**
     * True when the language code ends with "en". For example, "en" shows the English text and
     * "zh" the Chinese layout.
     */
    private boolean isEnglishLocale() {
        //Retrieve the users existing locale
        Locale locale = getResources().getConfiguration().locale;
        String currentLanguage = locale.getLanguage();
        return currentLanguage.endsWith("en");
    }


}
