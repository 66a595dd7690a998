/*
 * Preference click handler that opens the accounts screen from MyPref through
 * ActivityLauncher.startAccounts.
 */
package com.torlerix;

import android.preference.Preference;

import com.torlerix.data.ActivityLauncher;

class MyPrefAccountsClick implements Preference.OnPreferenceClickListener {
    private final MyPref pref;

    MyPrefAccountsClick(MyPref _pref)
      {pref = _pref;}

    public boolean onPreferenceClick(Preference preference)
      {
       ActivityLauncher.startAccounts(pref);
       // Returning false reports the click as not handled, so the preference's default click
       // handling still runs.
       return false;
      }
  }
