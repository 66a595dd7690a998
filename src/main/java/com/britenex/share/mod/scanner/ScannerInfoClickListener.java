/*
 * Builds a plain-text report from the selector's index and installed list and hands it, with the
 * selector's activity, to FormatUtils.sendDeviceReport.
 */
package com.britenex.share.mod.scanner;

import android.content.DialogInterface;

import com.britenex.share.utils.FormatUtils;

/**
 * Sends a report of the scanner setting and the installed scanners.
 */
 class ScannerInfoClickListener implements DialogInterface.OnClickListener {

	final ScannerSelector chooser;

	ScannerInfoClickListener(ScannerSelector chooser) {
		this.chooser = chooser;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		StringBuilder report = new StringBuilder();
		report.append("• Scanner setting " + "•" + " " + "\n");
		// Shown 1-based, so no selection (-1) prints as 0.
		report.append("Current selected scanner: " + (chooser.selectedIndex +1) + "\n");
		report.append("Scanners available:" + "\n");
		int sSize = chooser.installedPackages.size();
		if(sSize == 0) {
			report.append("None");
		} else {
			for(int a = 0; a < sSize; a++) {
				// a + 1 is added as numbers before the string is joined, so entry 0 prints as "1.
				// ".
				report.append(a + 1 + ". " + chooser.installedPackages.get(a) + "\n");
			}
		}
		FormatUtils.sendDeviceReport(chooser.activity,report.toString());
	}
}
