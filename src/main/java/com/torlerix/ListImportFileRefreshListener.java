package com.torlerix;

import android.content.DialogInterface;

class ListImportFileRefreshListener implements DialogInterface.OnClickListener {

	final ListImportFile2 owner;

	ListImportFileRefreshListener(ListImportFile2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.importEntries();
	}
	
}
