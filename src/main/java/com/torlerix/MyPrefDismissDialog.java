package com.torlerix;

import android.content.DialogInterface;

class MyPrefDismissDialog implements DialogInterface.OnClickListener {
    private final MyPref pref;

    MyPrefDismissDialog(MyPref _pref)
      {pref = _pref;}

    public void onClick(DialogInterface dialog, int which)
      {
       pref.finish();
      }
  }
