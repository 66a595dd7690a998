/*
 * The import-all click shows dialog 2 on the import screen instead of importing right away.
 */
package com.torlerix;

import android.view.View;

class ListImportFileImportAllListener implements View.OnClickListener {

	final ListImportFile2 owner;

	ListImportFileImportAllListener(ListImportFile2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.showDialog(2);
	}
	
}
