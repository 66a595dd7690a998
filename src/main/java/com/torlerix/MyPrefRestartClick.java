/*
 * Dialog button handler that calls ActivityLauncher.startTop with the MyPref screen as the
 * starting context.
 */
package com.torlerix;

import android.content.DialogInterface;

import com.torlerix.data.ActivityLauncher;

class MyPrefRestartClick implements DialogInterface.OnClickListener {
    private final MyPref pref;

    MyPrefRestartClick(MyPref _pref)
      {pref = _pref;}

    public void onClick(DialogInterface dialog, int which)
      {
       ActivityLauncher.startTop(pref);
      }
  }
