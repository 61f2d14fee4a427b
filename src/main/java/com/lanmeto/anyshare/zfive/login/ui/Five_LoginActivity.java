/*
 * Shows a two-page login flow in a pager that only changes page from code: index 0 is the user
 * login fragment and index 1 is the server setting fragment. The first launch, according to the
 * isFirstLogin preference, opens the settings page, and the preference is then set to false. Back
 * on the settings page resets it instead of leaving. A RESULT_OK activity result hands the
 * "authinfonew" extra to the login fragment. It then either fetches the user info, or saves the
 * data and goes to the main screen when a user name is already stored. Fragment lookups check the
 * FragmentManager first, because after recreation the pager can show restored fragments instead of
 * the ones in the list.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.zfive.customview.viewpager.Five_NoScrollViewPager;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.libcommon.zfive.base.Five_BaseFragment;
import com.example.asacpubliclibrary.zfive.bean.login.Five_AuthInfoNew;
import com.example.asacpubliclibrary.zfive.utils.Five_SdcardFileUtil;
import com.example.asacpubliclibrary.zfive.utils.PreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页面
 */
public class Five_LoginActivity extends BaseActivity {

    /**
     * Page 0 is the login fragment and page 1 the server settings, matching the order fragments
     * are added.
     */
    private Five_NoScrollViewPager viewPager;
    private Five_LoginAdapter adapter;
    private ArrayList<Five_BaseFragment> fragments;
    /**
     * Only meaningful for the current initViews call, where it is loaded from preferences before
     * the preference is cleared.
     */
    private boolean firstLogin = true;//第一次安装进入登录页面

    /**
     * Returns the pager, so a caller can read or change the shown page.
     */
    public ViewPager onSendSuccess() {
        return viewPager;
    }

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.zfive_activity_login, null);
        viewPager = (Five_NoScrollViewPager) view.findViewById(R.id.vp_login);
        // With scrolling disabled, pages change only through setCurrentItem calls.
        viewPager.setScrollable(false);
        return view;
    }

    @Override
    public void initViews() {
        // The list and adapter are built only once, even if initViews runs again.
        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(new Five_UserLoginFragment());
            fragments.add(new Five_ServerSettingFragment());

            adapter = new Five_LoginAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
        }
        // Read before it is written as false on the last line, so only the first run opens the
        // settings page.
        firstLogin = PreferenceUtil.getBoolean("isFirstLogin", true, context);
        if (firstLogin) {
            viewPager.setCurrentItem(1, false);
        } else {
            viewPager.setCurrentItem(0, false);
        }
        viewPager.setViewPagerScrollSpeed(1000);
        viewPager.setPageTransformer(true, new ViewPagerAnim());
        // Written after the page is chosen, so the next launch opens the login page.
        PreferenceUtil.setPreference("isFirstLogin", false, context);
    }

    @Override
    protected void onDestroy() {
        //清除引用对象
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // On the settings page, back resets that page instead of closing the activity.
        if (viewPager != null && viewPager.getCurrentItem() == 1) {
            getServerSettingFragment().resetToDefaults();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 获取登录fragment，优先从FragmentManager中查找
     */
    public Five_UserLoginFragment getUserLoginFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof Five_UserLoginFragment) {
                return (Five_UserLoginFragment) fragment;
            }
        }
        // Fallback when no login fragment is registered. If onDestroy cleared the list, a new one
        // is built, but it is not attached to the adapter.
        if (this.fragments != null) {
            return (Five_UserLoginFragment) this.fragments.get(0);
        } else {
            this.fragments = new ArrayList<>();
            this.fragments.add(new Five_UserLoginFragment());
            this.fragments.add(new Five_ServerSettingFragment());

            return (Five_UserLoginFragment) this.fragments.get(0);
        }
    }

    /**
     * 获取配置的fragment，优先从FragmentManager中查找
     */
    public Five_ServerSettingFragment getServerSettingFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof Five_ServerSettingFragment) {
                return (Five_ServerSettingFragment) fragment;
            }
        }
        // Falls back to the settings fragment at index 1 of the list.
        return (Five_ServerSettingFragment) this.fragments.get(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Five_UserLoginFragment fragment = getUserLoginFragment();
        // Result codes other than RESULT_OK are ignored. For RESULT_OK the intent must carry the
        // "authinfonew" extra.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                Five_AuthInfoNew authInfo = (Five_AuthInfoNew) data.getSerializableExtra("authinfonew");
                fragment.onTokenReceived(authInfo);
                String userName = PreferenceUtil.getPreference("username", "", context);
                // An empty stored user name means the profile has not been fetched yet, so the
                // fragment fetches it. Otherwise the saved data is used directly.
                if ("".equals(userName)) {
                    fragment.fetchUserInfo(authInfo);
                } else {//用户信息已保存
                    fragment.saveUserData();
                    Five_SdcardFileUtil mSdcardFileUtil = new Five_SdcardFileUtil(context);
                    // Cache folders for the stored account are created before the main screen
                    // opens.
                    mSdcardFileUtil.mkdirsInCache(PreferenceUtil.getAccount(context));
                    startActivity(new Intent(context, Five_MainActivity.class));// 跳主页面
                    this.finish();// finish登录页面
                }
                break;
            }
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // A new intent to this activity always shows the server settings page.
        viewPager.setCurrentItem(1, false);
    }

    /**
     * Fades and shrinks the page that is leaving to the right, while pages on the left use the
     * normal slide.
     */
    public class ViewPagerAnim implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                page.setAlpha(0);

            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                page.setAlpha(1);
                // Resets the values the (0,1] branch changes, so a page shrunk earlier returns to
                // full size.
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                page.setAlpha(1 - position);
                // Counteract the default slide transition
                page.setTranslationX(pageWidth * -position);
                // Scale the page down (between MIN_SCALE and 1)
                float MIN_SCALE = 0.75f;
                // At position 0.5, alpha is 0.5, translation is minus half the width, and scale is
                // 0.75 + 0.25 × 0.5 = 0.875. At 1 the scale reaches 0.75.
                float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                page.setAlpha(0);
            }
        }
    }

}
