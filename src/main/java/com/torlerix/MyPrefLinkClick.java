/*
 * Preference click handler that shares a link from MyPref through IntentLauncher.shareLink.
 */
package com.torlerix;

import android.preference.Preference;

import com.app.share.IntentLauncher;

class MyPrefLinkClick implements Preference.OnPreferenceClickListener {
    private final MyPref pref;

    MyPrefLinkClick(MyPref _pref)
      {pref = _pref;}

    public boolean onPreferenceClick(Preference preference)
      {
       IntentLauncher.shareLink(pref);
       // Returning false lets the preference's default click handling run as well.
       return false;
      }
  }
