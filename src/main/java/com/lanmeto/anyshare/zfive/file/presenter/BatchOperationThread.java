/*
 * Runs presenter.uploadFileList for a BatchOperationCallback's items off the calling thread,
 * reading both through that callback's fields.
 */
package com.lanmeto.anyshare.zfive.file.presenter;

class BatchOperationThread extends Thread{

    final BatchOperationCallback callback;

    BatchOperationThread(final BatchOperationCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();

        try {
            this.callback.presenter.uploadFileList(this.callback.items);
        } catch (Exception e) {
        }
    }
}
