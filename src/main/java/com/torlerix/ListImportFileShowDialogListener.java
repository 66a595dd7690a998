package com.torlerix;

import android.view.View;

class ListImportFileShowDialogListener implements View.OnClickListener {

	final ListImportFile2 file;

	ListImportFileShowDialogListener(ListImportFile2 file) {
		this.file = file;
	}

	@Override
	public void onClick(View v) {
		this.file.showDialog(2);
	}
	
}
