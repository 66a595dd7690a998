package com.torlerix;

import android.preference.Preference;

import com.torlerix.data.ActivityLauncher;

class MyPrefExportClick implements Preference.OnPreferenceClickListener {
    private final MyPref pref;

    MyPrefExportClick(MyPref _pref)
      {pref = _pref;}

    public boolean onPreferenceClick(Preference preference)
      {
       ActivityLauncher.startHelp(pref, 10);
       return false;
      }
  }
