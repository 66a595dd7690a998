/*
 * Runs the update screen's updateFieldValue on a separate thread, so the update work stays off the
 * caller's thread.
 */
package com.torlerix;

class UpdateThread extends Thread {
    final ViewUpdate viewUpdate;

    UpdateThread(ViewUpdate viewUpdate) {
        this.viewUpdate = viewUpdate;
    }

    public void run() {
        this.viewUpdate.updateFieldValue();
    }
}
