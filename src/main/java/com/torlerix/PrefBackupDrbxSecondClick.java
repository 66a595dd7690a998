package com.torlerix;

import android.view.View;

class PrefBackupDrbxSecondClick implements View.OnClickListener {
    private final PrefBackupDrbx drbx;

    PrefBackupDrbxSecondClick(PrefBackupDrbx _drbx)
      {drbx = _drbx;}

    public void onClick(View v)
      {drbx.checkRestore();}
  }
