/*
 * Worker that makes sure the Dropbox backup folders exist, looks up the newest backup and stores
 * either its time and name or an error on drbx. It then sends what=2 so the handler refreshes the
 * views.
 */
package com.torlerix;

import com.britenex.torlerix.mod.backup.BackupManager;

class PrefBackupDrbxSearchThread extends Thread {
    private final PrefBackupDrbx drbx;

    PrefBackupDrbxSearchThread(PrefBackupDrbx _drbx)
      {drbx = _drbx;}

    public void run()
      {
       drbx.dropbox.createFolders(BackupManager.dropboxFolders);
       drbx.dropbox.findNewestBackup();

       // An empty newestBackupName is what signals that nothing usable was found.
       if (drbx.dropbox.newestBackupName.length() == 0)
         {
          if (drbx.dropbox.errorCode > 0)
            {
             drbx.errorCode = drbx.dropbox.errorCode;
             drbx.errorMessage = drbx.dropbox.errorMessage;
            }
          else
            {
             // Code 200 means the lookup reported no error but found no backup, which keeps this
             // case apart from a Dropbox error.
             drbx.errorCode = 200;
             drbx.errorMessage = "No backup found in Dropbox.";
            }
         }
       else
         {
          // Cleared explicitly so an error from an earlier run doesn't linger once a backup is
          // found.
          drbx.errorCode = 0;
          drbx.backupTime = drbx.dropbox.newestBackupTime;
          drbx.backupName = drbx.dropbox.newestBackupName;
         }

       drbx.handler.sendEmptyMessage(2);
      }
  }
