/*
 * Rebuilds the owner's backupFiles list on a worker thread from the regular files in currentDir
 * whose names contain ".msz", then posts message 0.
 */
package com.torlerix;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

class LocalBackupListThread extends Thread {
    final PrefBackupLocal11 owner;

    LocalBackupListThread(PrefBackupLocal11 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.backupFiles = new ArrayList<>();
        File backupDir = new File(this.owner.currentDir);
        // Creates the folder if it is missing; if it still cannot be listed, backupFiles stays
        // empty.
        backupDir.mkdir();
        File[] listFiles = backupDir.listFiles();
        if(listFiles != null) {
            int length = listFiles.length;
            int i = 0;
            while(i < length) {
                File file = listFiles[i];
                if((file.isFile()) && (file.getName().contains(".msz"))) {
                    this.owner.backupFiles.add(file.getAbsolutePath());
                }

                ++i;
            }

        }

        // Sorted by absolute path in descending order. Message 0 makes LocalRestoreHandler hide
        // the progress bar and call setupBackupList.
        Collections.sort(this.owner.backupFiles, Collections.reverseOrder());
        this.owner.handler.sendEmptyMessage(0);
    }
}
