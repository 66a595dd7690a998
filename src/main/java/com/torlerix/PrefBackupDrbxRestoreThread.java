/*
 * Worker that downloads new files for each pair in BackupManager.dropboxSyncPairs. It adds each
 * pair's pendingCount to drbx.processedCount and sends what=6, which makes the handler dismiss
 * progress and show dialog 20.
 */
package com.torlerix;

import com.britenex.torlerix.mod.backup.BackupManager;

class PrefBackupDrbxRestoreThread extends Thread
  {
   private final PrefBackupDrbx drbx;

   PrefBackupDrbxRestoreThread(PrefBackupDrbx _drbx)
     {drbx = _drbx;}

   public void run()
     {
      for (int i = 0; i < BackupManager.dropboxSyncPairs.length; i++)
        {
         drbx.dropbox.downloadNewFiles(BackupManager.dropboxSyncPairs[i][0],
                 BackupManager.dropboxSyncPairs[i][1], false);
         // processedCount is not reset here, so totals add onto its earlier value.
         drbx.processedCount += drbx.dropbox.pendingCount;
        }

      drbx.handler.sendEmptyMessage(6);
     }
  }
