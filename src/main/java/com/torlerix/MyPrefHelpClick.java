/*
 * Preference click handler that opens help through IntentLauncher.openHelp with the flags true and
 * false.
 */
package com.torlerix;

import android.preference.Preference;

import com.app.share.IntentLauncher;

class MyPrefHelpClick implements Preference.OnPreferenceClickListener {
    private final MyPref pref;

    MyPrefHelpClick(MyPref _pref)
      {pref = _pref;}

    public boolean onPreferenceClick(Preference preference)
      {
       IntentLauncher.openHelp(pref, true, false);
       // Unlike the other MyPref handlers, it returns true, marking the click as handled.
       return true;
      }
  }
