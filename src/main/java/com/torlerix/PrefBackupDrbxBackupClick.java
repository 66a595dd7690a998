/*
 * Click handler for the backup button; it delegates to drbx.checkBackup.
 */
package com.torlerix;

import android.view.View;

class PrefBackupDrbxBackupClick implements View.OnClickListener {
    private final PrefBackupDrbx drbx;

    PrefBackupDrbxBackupClick(PrefBackupDrbx _drbx)
      {drbx = _drbx;}

    public void onClick(View v)
      {drbx.checkBackup();}
  }
