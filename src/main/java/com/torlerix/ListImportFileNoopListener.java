/*
 * Dialog button handler that does nothing, so the button only closes its dialog.
 */
package com.torlerix;

import android.content.DialogInterface;

class ListImportFileNoopListener implements DialogInterface.OnClickListener {

	final ListImportFile2 owner;

	ListImportFileNoopListener(ListImportFile2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
