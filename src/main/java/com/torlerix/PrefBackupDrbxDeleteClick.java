/*
 * Dialog button handler that asks the Dropbox backup screen to delete all its folders.
 */
package com.torlerix;

import android.content.DialogInterface;

class PrefBackupDrbxDeleteClick implements DialogInterface.OnClickListener {
    private final PrefBackupDrbx drbx;

    PrefBackupDrbxDeleteClick(PrefBackupDrbx _drbx)
      {drbx = _drbx;}

    public void onClick(DialogInterface dialog, int which)
      {drbx.deleteAllFolders();}
  }
