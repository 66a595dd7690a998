/*
 * Preference click handler that opens help from MyPref, passing 10 to ActivityLauncher.startHelp.
 */
package com.torlerix;

import android.preference.Preference;

import com.torlerix.data.ActivityLauncher;

class MyPrefBackupHelpClick implements Preference.OnPreferenceClickListener {
    private final MyPref pref;

    MyPrefBackupHelpClick(MyPref _pref)
      {pref = _pref;}

    public boolean onPreferenceClick(Preference preference)
      {
       ActivityLauncher.startHelp(pref, 10);
       // Returning false leaves the click to the preference's default handling as well.
       return false;
      }
  }
