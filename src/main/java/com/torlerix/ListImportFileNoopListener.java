package com.torlerix;

import android.content.DialogInterface;

class ListImportFileNoopListener implements DialogInterface.OnClickListener {

	final ListImportFile2 file;

	ListImportFileNoopListener(ListImportFile2 file) {
		this.file = file;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
