package com.torlerix;

import android.view.View;

class ListImportFileShowDialogListener implements View.OnClickListener {

	final ListImportFile2 owner;

	ListImportFileShowDialogListener(ListImportFile2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.showDialog(2);
	}
	
}
