package com.lanmeto.anyshare.util;

/**
 * Wraps cancelling CustomToast's shared toast in a Runnable so the cancel can be posted or
 * scheduled.
 */
final class CancelTask implements Runnable {
    public void run() {
        CustomToast.toast.cancel();
    }
}
