/*
 * Settings screen built from the mypref XML. It attaches a click listener to four preference rows,
 * and on Back it offers restart or close in a dialog instead of leaving at once.
 */
package com.torlerix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.britenex.formsxpressdemo.R;

public class MyPref extends PreferenceActivity {

	/** Called when the activity is first created. */
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.mypref);

		// Each key must exist in mypref; if one is missing, findPreference returns null and this
		// line throws.
		findPreference("key_accounts").setOnPreferenceClickListener(new MyPrefAccountsClick(this));
		findPreference("key_help").setOnPreferenceClickListener(new MyPrefHelpClick(this));
		findPreference("key_link").setOnPreferenceClickListener(new MyPrefLinkClick(this));
		findPreference("key_backup_help").setOnPreferenceClickListener(new MyPrefBackupHelpClick(this));
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onBackPressed() {
		// super is not called, so the activity stays open until a dialog button acts.
		showDialog(0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// id is ignored, so every dialog id produces this same restart-or-close dialog.
		return new AlertDialog.Builder(this)
			.setTitle(R.string.share_settings)
			.setMessage(R.string.mypref_restart_msg)
			.setPositiveButton(R.string.share_restart, new MyPrefRestartClick(this))
			.setNegativeButton(R.string.share_close, new MyPrefCloseClick(this))
			.create();
	}
}
