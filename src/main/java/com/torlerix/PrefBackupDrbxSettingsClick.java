/*
 * Click handler that opens the backup configuration through ActivityLauncher.startBackupConfig,
 * passing drbx and true.
 */
package com.torlerix;

import android.view.View;

import com.torlerix.data.ActivityLauncher;

class PrefBackupDrbxSettingsClick implements View.OnClickListener {
    private final PrefBackupDrbx drbx;

    PrefBackupDrbxSettingsClick(PrefBackupDrbx _drbx)
      {drbx = _drbx;}

    public void onClick(View v)
      {
       ActivityLauncher.startBackupConfig(drbx, true);
      }
  }
