package com.lanmeto.anyshare.util;

/**
 * Wraps cancelling TaskManager.task in a Runnable so the cancel can be posted or scheduled.
 */
final class CancelTask implements Runnable {
    public void run() {
        TaskManager.task.cancel();
    }
}
