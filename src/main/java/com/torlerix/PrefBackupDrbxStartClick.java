package com.torlerix;

import android.view.View;

class PrefBackupDrbxStartClick implements View.OnClickListener {
    private final PrefBackupDrbx drbx;

    PrefBackupDrbxStartClick(PrefBackupDrbx _drbx)
      {drbx = _drbx;}

    public void onClick(View v)
      {drbx.checkBackup();}
  }
