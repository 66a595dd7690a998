package com.torlerix;

import android.view.View;

class PrefBackupDrbxShowDialogClick implements View.OnClickListener {
    private final PrefBackupDrbx drbx;

    PrefBackupDrbxShowDialogClick(PrefBackupDrbx _drbx)
      {drbx = _drbx;}

    public void onClick(View view)
      {drbx.showDialog(30);}
  }
