/*
 * Click handler for delete-all; it opens dialog id 30 on drbx.
 */
package com.torlerix;

import android.view.View;

class PrefBackupDrbxDeleteAllClick implements View.OnClickListener {
    private final PrefBackupDrbx drbx;

    PrefBackupDrbxDeleteAllClick(PrefBackupDrbx _drbx)
      {drbx = _drbx;}

    public void onClick(View view)
      {drbx.showDialog(30);}
  }
