/*
 * Runs the upload for a BatchOperationCallback off the calling thread, reading the presenter and
 * the item list through that callback.
 */
package com.lanmeto.anyshare.file.presenter;

class BatchOperationThread extends Thread {
    final BatchOperationCallback task;

    BatchOperationThread(BatchOperationCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        super.run();
        try {
            task.presenter.uploadFiles(task.items);
        } catch (Exception e) {

        }
    }
}
