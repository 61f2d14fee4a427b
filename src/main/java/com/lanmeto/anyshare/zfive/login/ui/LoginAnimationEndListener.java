/*
 * Chains a second animation after a first one ends. When the listened-to animation finishes, it
 * makes the account and password inputs, the login button, the server setting button and the
 * slogan visible, then starts the stored animation on each of them.
 */
package com.lanmeto.anyshare.zfive.login.ui;

import android.view.View;
import android.view.animation.Animation;

class LoginAnimationEndListener implements Animation.AnimationListener {
    final Five_UserLoginFragment fragment;
    final Animation animation;

    LoginAnimationEndListener(Five_UserLoginFragment fragment, Animation animation) {
        this.fragment = fragment;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each view is made visible before its animation starts, so all five appear and animate
        // together. The same Animation instance passed at construction drives every view.
        this.fragment.accountInput.setVisibility(View.VISIBLE);
        this.fragment.passwordInput.setVisibility(View.VISIBLE);
        this.fragment.loginButton.setVisibility(View.VISIBLE);
        this.fragment.serverSettingButton.setVisibility(View.VISIBLE);
        this.fragment.sloganView.setVisibility(View.VISIBLE);
        this.fragment.accountInput.startAnimation(this.animation);
        this.fragment.passwordInput.startAnimation(this.animation);
        this.fragment.loginButton.startAnimation(this.animation);
        this.fragment.serverSettingButton.startAnimation(this.animation);
        this.fragment.sloganView.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
