package com.torlerix;

import android.view.View;

import com.britenex.torlerix.mod.backup.BackupManager;
import com.app.share.IntentLauncher;

class PrefBackupDrbxBackupClick implements View.OnClickListener {
    private final PrefBackupDrbx drbx;

    PrefBackupDrbxBackupClick(PrefBackupDrbx _drbx)
      {drbx = _drbx;}

    public void onClick(View v)
      {IntentLauncher.shareFile(drbx, BackupManager.backupLogFile);}
  }
