package com.torlerix;

import android.view.View;
import android.widget.AdapterView;

class ListImportFileItemClickListener implements AdapterView.OnItemClickListener {

	final ListImportFile2 file;

	ListImportFileItemClickListener(ListImportFile2 file) {
		this.file = file;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		this.file.selectedIndex = pos;
		this.file.showDialog(1);
	}

}
