/*
 * Leaves the click empty; the AlertDialog closes itself when one of its buttons is pressed.
 */
package com.britenex.share.mod.scanner;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final ScannerSelector chooser;

	DismissClickListener(ScannerSelector chooser) {
		this.chooser = chooser;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
	}
}
