/*
 * Deletes what FileUtils.deleteMatching picks in the owner's currentDir when given a null pattern,
 * off the UI thread, then posts message 3 to the owner's handler.
 */
package com.torlerix;

import com.britenex.share.utils.FileUtils;

class ClearDirectoryThread extends Thread {
    final PrefBackupLocal11 owner;

    ClearDirectoryThread(PrefBackupLocal11 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        FileUtils.deleteMatching(this.owner.currentDir, null);
        this.owner.handler.sendEmptyMessage(3);
    }
}
