/*
 * Click handler that shares BackupManager.backupLogFile through IntentLauncher.shareFile, with
 * drbx as the context.
 */
package com.torlerix;

import android.view.View;

import com.britenex.torlerix.mod.backup.BackupManager;
import com.app.share.IntentLauncher;

class PrefBackupDrbxShareLogClick implements View.OnClickListener {
    private final PrefBackupDrbx drbx;

    PrefBackupDrbxShareLogClick(PrefBackupDrbx _drbx)
      {drbx = _drbx;}

    public void onClick(View v)
      {IntentLauncher.shareFile(drbx, BackupManager.backupLogFile);}
  }
