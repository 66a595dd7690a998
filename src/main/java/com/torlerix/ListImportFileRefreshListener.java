package com.torlerix;

import android.content.DialogInterface;

class ListImportFileRefreshListener implements DialogInterface.OnClickListener {

	final ListImportFile2 file;

	ListImportFileRefreshListener(ListImportFile2 file) {
		this.file = file;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.file.importEntries();
	}
	
}
