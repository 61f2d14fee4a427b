/*
 * Turns login client callbacks into messages for the third-party certificate activity's handler,
 * so the results are processed there rather than inside the callback.
 */
package com.lanmeto.anyshare.login.ui;

import android.os.Message;

import com.example.asacpubliclibrary.bean.login.AuthInfoNew;
import com.example.asacpubliclibrary.client.LoginClient;

class ThirdCertificateCallback
  implements LoginClient.AuthCallback
{
  final ANThirdCertificateActivity activity;

  ThirdCertificateCallback(ANThirdCertificateActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onLoginFailed(Exception e, String reason)
  {
    // Neither the exception nor the reason is forwarded; only the code 171 reaches the handler.
    Message msg = Message.obtain();
    msg.what = 171;
    activity.handler.sendMessage(msg);
  }
  
  @Override
  public void onLoginSuccess(AuthInfoNew authInfo)
  {
    Message msg = Message.obtain();
    // The auth info travels in obj and arrives together with code 170.
    msg.obj = authInfo;
    msg.what = 170;
    activity.handler.sendMessage(msg);
  }
}
