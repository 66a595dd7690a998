package com.torlerix;

import android.view.View;

import com.torlerix.data.ActivityLauncher;

class PrefBackupDrbxSaveClick implements View.OnClickListener {
    private final PrefBackupDrbx drbx;

    PrefBackupDrbxSaveClick(PrefBackupDrbx _drbx)
      {drbx = _drbx;}

    public void onClick(View v)
      {
       ActivityLauncher.startBackupConfig(drbx, true);
      }
  }
