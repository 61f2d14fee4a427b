/*
 * Cancels the toast held in CustomToast's static field; that toast must already exist.
 */
package com.lanmeto.anyshare.zfive.util;

final class ToastCancelRunnable
  implements Runnable
{
  @Override
  public void run()
  {
    CustomToast.toast.cancel();
  }
}
