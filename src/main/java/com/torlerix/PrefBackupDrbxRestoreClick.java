/*
 * Click handler for the restore button; it delegates to drbx.checkRestore.
 */
package com.torlerix;

import android.view.View;

class PrefBackupDrbxRestoreClick implements View.OnClickListener {
    private final PrefBackupDrbx drbx;

    PrefBackupDrbxRestoreClick(PrefBackupDrbx _drbx)
      {drbx = _drbx;}

    public void onClick(View v)
      {drbx.checkRestore();}
  }
