package com.torlerix;

import com.britenex.share.utils.FileCleaner;

class ClearDirectoryThread extends Thread {
    final PrefBackupLocal11 owner;

    ClearDirectoryThread(PrefBackupLocal11 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        FileCleaner.deleteMatching(this.owner.backupDir, null);
        this.owner.handler.sendEmptyMessage(3);
    }
}
