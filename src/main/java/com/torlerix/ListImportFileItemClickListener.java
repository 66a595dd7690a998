/*
 * Remembers the tapped row index on the import screen, then shows dialog 1, which can read that
 * index.
 */
package com.torlerix;

import android.view.View;
import android.widget.AdapterView;

class ListImportFileItemClickListener implements AdapterView.OnItemClickListener {

	final ListImportFile2 owner;

	ListImportFileItemClickListener(ListImportFile2 owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		this.owner.selectedIndex = pos;
		this.owner.showDialog(1);
	}

}
