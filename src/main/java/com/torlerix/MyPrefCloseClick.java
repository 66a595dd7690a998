/*
 * Dialog button handler that closes the MyPref screen by finishing it.
 */
package com.torlerix;

import android.content.DialogInterface;

class MyPrefCloseClick implements DialogInterface.OnClickListener {
    private final MyPref pref;

    MyPrefCloseClick(MyPref _pref)
      {pref = _pref;}

    public void onClick(DialogInterface dialog, int which)
      {
       pref.finish();
      }
  }
