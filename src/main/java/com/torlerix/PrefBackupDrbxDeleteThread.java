/*
 * Worker that deletes each folder in BackupManager.dropboxFolders from Dropbox in order. It copies
 * each call's error code and message onto drbx and stops at the first failure. It then sets
 * drbx.message and sends what=4, which the handler shows as a toast.
 */
package com.torlerix;

import com.britenex.formsxpressdemo.R;
import com.britenex.torlerix.mod.backup.BackupManager;

class PrefBackupDrbxDeleteThread extends Thread {
    private final PrefBackupDrbx drbx;

    PrefBackupDrbxDeleteThread(PrefBackupDrbx _drbx)
      {drbx = _drbx;}

    public void run()
      {
       for (int i = 0; i < BackupManager.dropboxFolders.length; i++)
         {
          drbx.showStatus("Deleting files in " + BackupManager.dropboxFolders[i] + " folder");
          drbx.dropbox.deleteFile(BackupManager.dropboxFolders[i]);
          // The error is copied after every delete, so after a break it belongs to the folder that
          // failed.
          drbx.errorCode = drbx.dropbox.errorCode;
          drbx.errorMessage = drbx.dropbox.errorMessage;

          // Folders after the first failing one are not attempted.
          if (drbx.errorCode > 0)
            break;
         }

       // errorCode is only assigned inside the loop, so with an empty folder list the value it
       // held before decides. For example, errorCode 3 with message "x" appends "\n\nError 3.x".
       if (drbx.errorCode == 0)
         drbx.message = drbx.getString(R.string.share_delete_success);
       else
         drbx.message = drbx.getString(R.string.share_delete_failed) +
                 "\n\nError " + drbx.errorCode + "." + drbx.errorMessage;

       drbx.handler.sendEmptyMessage(4);
      }
  }
