package com.torlerix;

import com.britenex.torlerix.mod.backup.BackupManager;

class PrefBackupDrbxSearchThread extends Thread {
    private final PrefBackupDrbx drbx;

    PrefBackupDrbxSearchThread(PrefBackupDrbx _drbx)
      {drbx = _drbx;}

    public void run()
      {
       drbx.dropboxHelper.search(BackupManager.dropboxFolders);
       drbx.dropboxHelper.loadBackupInfo();

       if (drbx.dropboxHelper.backupName.length() == 0)
         {
          if (drbx.dropboxHelper.errorCode > 0)
            {
             drbx.errorCode = drbx.dropboxHelper.errorCode;
             drbx.errorDetail = drbx.dropboxHelper.errorDetail;
            }
          else
            {
             drbx.errorCode = 200;
             drbx.errorDetail = "No backup found in Dropbox.";
            }
         }
       else
         {
          drbx.errorCode = 0;
          drbx.backupTime = drbx.dropboxHelper.backupTime;
          drbx.backupName = drbx.dropboxHelper.backupName;
         }

       drbx.uiHandler.sendEmptyMessage(2);
      }
  }
