package com.torlerix;

import android.preference.Preference;

import com.torlerix.data.ActivityLauncher;

class MyPrefRestoreClick implements Preference.OnPreferenceClickListener {
    private final MyPref pref;

    MyPrefRestoreClick(MyPref _pref)
      {pref = _pref;}

    public boolean onPreferenceClick(Preference preference)
      {
       ActivityLauncher.startAccounts(pref);
       return false;
      }
  }
