/*
 * Worker that uploads each local and Dropbox folder pair in BackupManager.dropboxSyncPairs. It
 * adds each pair's pendingUploads to drbx.processedCount and sends what=5, which makes the handler
 * dismiss progress and show dialog 10.
 */
package com.torlerix;

import com.britenex.torlerix.mod.backup.BackupManager;

class PrefBackupDrbxBackupThread extends Thread {
    private final PrefBackupDrbx drbx;

    PrefBackupDrbxBackupThread(PrefBackupDrbx _drbx)
      {drbx = _drbx;}

    public void run()
      {
       for (int i = 0; i < BackupManager.dropboxSyncPairs.length; i++)
         {
          // Column 0 and column 1 of each pair are passed in that order with false as the third
          // argument.
          drbx.dropbox.syncDirectory(BackupManager.dropboxSyncPairs[i][0],
                  BackupManager.dropboxSyncPairs[i][1], false);
          // processedCount is not reset here, so it adds onto whatever value it held before this
          // thread started.
          drbx.processedCount += drbx.dropbox.pendingUploads;
         }

       drbx.handler.sendEmptyMessage(5);
      }
  }
