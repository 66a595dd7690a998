/*
 * Opens the PrefScanner settings screen from the selector's activity when the dialog button is
 * pressed, so the user can choose or install a scanner app.
 */
package com.britenex.share.mod.scanner;

import android.content.DialogInterface;
import android.content.Intent;

class ScannerSettingsClickListener implements DialogInterface.OnClickListener {

	final ScannerSelector chooser;

	ScannerSettingsClickListener(ScannerSelector chooser) {
		this.chooser = chooser;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// Open the scanner settings
		Intent settings = new Intent(chooser.activity,PrefScanner.class);
		chooser.activity.startActivity(settings);
	}
}
