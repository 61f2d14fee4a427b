/*
 * Runs when the logo's slide-in animation ends. It reveals the login form views and keeps the
 * server setting and slogan hidden. It then starts the shared fade-in animation on every view it
 * has just revealed.
 */
package com.lanmeto.anyshare.login.ui;

import android.view.View;
import android.view.animation.Animation;

class EntryAnimationListener
  implements Animation.AnimationListener
{
  final UserLoginFragment fragment;
  /**
   * Fade-in animation supplied by the fragment. One instance of it is started on all five revealed
   * views.
   */
  final Animation animation;

  EntryAnimationListener(UserLoginFragment fragment, Animation animation)
  {
    this.fragment = fragment;
    this.animation = animation;
  }
  
  @Override
  public void onAnimationEnd(Animation logoAnimation)
  {
    // Reverses the INVISIBLE states set before the logo animation began. Those views kept their
    // layout space, so they appear in place without the layout shifting.
    fragment.accountEdit.setVisibility(View.VISIBLE);
    fragment.passwordEdit.setVisibility(View.VISIBLE);
    fragment.loginButton.setVisibility(View.VISIBLE);
    fragment.serverSettingView.setVisibility(View.GONE);
    fragment.languageSettingView.setVisibility(View.VISIBLE);
    fragment.sloganView.setVisibility(View.GONE);
    fragment.accountHistoryLayout.setVisibility(View.VISIBLE);
    fragment.accountEdit.startAnimation(animation);
    fragment.passwordEdit.startAnimation(animation);
    fragment.loginButton.startAnimation(animation);
    fragment.languageSettingView.startAnimation(animation);
    fragment.accountHistoryLayout.startAnimation(animation);
  }
  
  @Override
  public void onAnimationRepeat(Animation logoAnimation) {}
  
  @Override
  public void onAnimationStart(Animation logoAnimation) {}
}
