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
                if((file.isFile()) && (file.getName().contains(baseName))) {
                    file.delete();
                }

                ++i;
            }

        }

        this.owner.handler.sendEmptyMessage(3);
    }
}
