/*
 * Login screen holding a pager that does not swipe, with UserLoginFragment on page 0 and
 * ServerSettingFragment on page 1, served by LoginAdapter. initViews sends legacy servers to
 * Five_LoginActivity and otherwise picks the start page from the "isFirstLogin" preference. Back
 * on page 1 calls resetFields instead of leaving. Result code 7702 in onActivityResult finishes a
 * login with the returned AuthInfoNew through the login fragment. The two fragment getters first
 * search the fragment manager's attached fragments and then fall back to the fragments list.
 */
package com.lanmeto.anyshare.login.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.customview.viewpager.NoScrollViewPager;
import com.lanmeto.anyshare.main.ui.MainActivity;
import com.lanmeto.anyshare.util.ImageUtil;
import com.lanmeto.anyshare.zfive.login.ui.Five_LoginActivity;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.lanmeto.libcommon.base.BaseFragment;
import com.example.asacpubliclibrary.bean.login.AuthInfoNew;
import com.example.asacpubliclibrary.utils.AppPreferences;
import com.example.asacpubliclibrary.utils.SdcardFileUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {

    private NoScrollViewPager viewPager;
    private ArrayList<BaseFragment> fragments;
    private LoginAdapter adapter;
    /**
     * Overwritten from preferences on each initViews call.
     */
    private boolean isFirstLogin = true;

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.activity_login, null);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.vp_login);
        viewPager.setScrollable(false);
        return view;
    }

    @Override
    public void initViews() {
        // A server below 6 is served by the legacy login screen.
        if (ImageUtil.isLegacyVersion(context)) {
            startActivity(new Intent(context, Five_LoginActivity.class));
            finish();
            return;
        }
        // The list and adapter are built once, so a repeated initViews does not set a second
        // adapter.
        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(new UserLoginFragment());
            fragments.add(new ServerSettingFragment());
            adapter = new LoginAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
        }

        // The first launch opens the server setting (page 1). The flag is then written as false,
        // so later launches open the login page.
        isFirstLogin = AppPreferences.getBoolean("isFirstLogin", true, context);
        if (isFirstLogin) {
            viewPager.setCurrentItem(1, false);
        } else {
            viewPager.setCurrentItem(0, false);
        }

        viewPager.setViewPagerScrollSpeed(1000);
        viewPager.setPageTransformer(true, new ViewPagerAnim());
        AppPreferences.setBoolean("isFirstLogin", false, context);
    }

    @Override
    protected void onDestroy() {
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // On the server page, back resets that page and keeps the activity open. On page 0 it
        // leaves as usual.
        if (viewPager != null && viewPager.getCurrentItem() == 1) {
            getServerSettingFragment().resetFields();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Exposes the pager to callers despite the name.
     */
    public ViewPager onSendSuccess() {
        return viewPager;
    }

    public class ViewPagerAnim implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            // Pages at or left of the centre are drawn unchanged. A page entering from the right
            // is pulled back by its offset so it stays in place, and it fades and shrinks as it
            // goes. Example: at position 0.5, alpha is 0.5, translationX is -0.5 × width and scale
            // is 0.875. Pages beyond ±1 are hidden.
            int pageWidth = page.getWidth();
            if (position < -1) { // [-Infinity,-1)
                page.setAlpha(0);
            } else if (position <= 0) { // [-1,0]
                page.setAlpha(1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            } else if (position <= 1) { // (0,1]
                page.setAlpha(1 - position);
                page.setTranslationX(pageWidth * -position);
                // The scale runs from 1 at position 0 down to 0.75 at position 1.
                float scaleFactor = 0.75f + (1 - 0.75f) * (1 - Math.abs(position));
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            } else { // (1,+Infinity]
                page.setAlpha(0);
            }
        }
    }

    public UserLoginFragment getUserLoginFragment() {
        // Attached fragments are preferred. Without one, the first list entry is used. If the list
        // is null, a fresh list of new fragments is built; these are not given to the adapter, so
        // the one returned is not on screen.
        List<Fragment> myFragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : myFragmentList) {
            if (fragment instanceof UserLoginFragment) {
                return (UserLoginFragment) fragment;
            }
        }
        if (fragments != null) {
            return (UserLoginFragment) fragments.get(0);
        }
        fragments = new ArrayList<>();
        fragments.add(new UserLoginFragment());
        fragments.add(new ServerSettingFragment());
        return (UserLoginFragment) fragments.get(0);
    }

    public ServerSettingFragment getServerSettingFragment() {
        List<Fragment> myFragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : myFragmentList) {
            if (fragment instanceof ServerSettingFragment) {
                return (ServerSettingFragment) fragment;
            }
        }
        // Falls back to the second list entry when none is attached.
        return (ServerSettingFragment) fragments.get(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UserLoginFragment fragment = getUserLoginFragment();
        switch (resultCode) {
            case 7702:
                AuthInfoNew authInfoNew = (AuthInfoNew) data.getSerializableExtra("authinfonew");
                // An empty stored "username" means a full login through loginWithAuthInfo.
                // Otherwise the auth info and user data are saved directly, the cache directory is
                // made, and the main screen of the chosen generation opens without another login
                // call.
                String account = AppPreferences.getString("username", "", context);
                if ("".equals(account)) {
                    fragment.loginWithAuthInfo(authInfoNew);
                } else {
                    if (ImageUtil.isLegacyVersion(context)) {
                        fragment.saveAuthInfo(authInfoNew);
                        fragment.saveFiveUserData();
                        SdcardFileUtil sdcardFileUtil = new SdcardFileUtil(context);
                        sdcardFileUtil.createCacheDir(AppPreferences.getAccount(context));
                        startActivity(new Intent(context, Five_MainActivity.class));
                        finish();
                    } else {
                        fragment.saveAuthInfo(authInfoNew);
                        fragment.saveUserData();
                        SdcardFileUtil sdcardFileUtil = new SdcardFileUtil(context);
                        sdcardFileUtil.createCacheDir(AppPreferences.getAccount(context));
                        startActivity(new Intent(context, MainActivity.class));
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Coming back through a new intent (change server on the third-party page) shows the
        // server setting.
        viewPager.setCurrentItem(1, false);
    }
}
