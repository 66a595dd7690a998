/*
 * Deletes the selected local backup and the loose files that share its base name, on a worker
 * thread. When done it posts message 3 to the owner's handler; in LocalRestoreHandler, 3 dismisses
 * the progress dialog and refreshes the list.
 */
package com.torlerix;

import com.britenex.torlerix.mod.backup.BackupManager;

import java.io.File;

class DeleteLocalBackupThread extends Thread {
    final PrefBackupLocal11 owner;

    DeleteLocalBackupThread(PrefBackupLocal11 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        int i = 0;
        // The base name drops ".msz" and then every backupSuffixes pattern, each applied as a
        // regex. For a selected "b.msz" that matches no suffix, the base is "b", so "b.msz",
        // "b.xml" and "b.data" are deleted while "b.x.msz" and "bc.xml" are kept.
        String baseName = this.owner.backupFileName.replaceAll(".msz", "");
        String[] patterns = BackupManager.backupSuffixes;
        for(String pattern : patterns) {
            baseName = baseName.replaceAll(pattern, "");
        }

        File[] listFiles = new File(this.owner.currentDir).listFiles();
        if(listFiles != null) {
            int length = listFiles.length;
            while(i < length) {
                File file = listFiles[i];
                String name = file.getName();
                // the selected backup and the parts a restore left of it, not other backups
                if((file.isFile()) && (name.equals(this.owner.backupFileName) || (name.startsWith(baseName + ".") && !name.endsWith(".msz")))) {
                    file.delete();
                }

                ++i;
            }

        }

        this.owner.handler.sendEmptyMessage(3);
    }
}
