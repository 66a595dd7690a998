/*
 * Confirm button of the import dialog; it calls importEntries on the import screen and ignores
 * which button fired.
 */
package com.torlerix;

import android.content.DialogInterface;

class ListImportFileConfirmImportListener implements DialogInterface.OnClickListener {

	final ListImportFile2 owner;

	ListImportFileConfirmImportListener(ListImportFile2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.importEntries();
	}
	
}
