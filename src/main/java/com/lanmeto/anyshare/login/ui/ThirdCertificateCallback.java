package com.lanmeto.anyshare.login.ui;

import android.os.Message;

import com.example.asacpubliclibrary.bean.login.AuthInfoNew;
import com.example.asacpubliclibrary.client.LoginClient;

class ThirdCertificateCallback
  implements LoginClient.AuthCallback
{
  final ANThirdCertificateActivity activity;

  ThirdCertificateCallback(ANThirdCertificateActivity paramANThirdCertificateActivity)
  {
    activity = paramANThirdCertificateActivity;
  }
  
  @Override
  public void onLoginFailed(Exception paramException, String paramString)
  {
    // The exception and message are dropped; the handler only sees 171 for failure and 170 for
    // success, with the AuthInfoNew as obj.
    Message localMessage = Message.obtain();
    localMessage.what = 171;
    activity.handler.sendMessage(localMessage);
  }
  
  @Override
  public void onLoginSuccess(AuthInfoNew paramAuthInfoNew)
  {
    Message localMessage = Message.obtain();
    localMessage.obj = paramAuthInfoNew;
    localMessage.what = 170;
    activity.handler.sendMessage(localMessage);
  }
}
