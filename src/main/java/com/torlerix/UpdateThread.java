package com.torlerix;

class UpdateThread extends Thread {
    final ViewUpdate updateViewUpdate;

    UpdateThread(ViewUpdate viewUpdate) {
        this.updateViewUpdate = viewUpdate;
    }

    public void run() {
        this.updateViewUpdate.updateFieldValue();
    }
}
