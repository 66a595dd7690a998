/*
 * Drives list navigation by view state: in the spreadsheet list, a tap loads that spreadsheet's
 * worksheets; in the worksheet list, it either goes back or downloads the chosen worksheet.
 */
package com.torlerix;

import android.view.View;
import android.widget.AdapterView;

class ListImportGDocsItemClickListener implements
		AdapterView.OnItemClickListener {

	final ListImportGDocs1 docs;

	ListImportGDocsItemClickListener(ListImportGDocs1 docs) {
		this.docs = docs;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		switch (this.docs.viewState) {
		case 1:
			this.docs.spreadsheetIndex = pos;
			this.docs.downloadSheetList();
			break;
		case 2:
			this.docs.worksheetIndex = pos;
			String backKey = this.docs.importDocs.worksheets
					.get(this.docs.worksheetIndex).id;
			// "-1" marks the "back to spreadsheet list" row
			if (backKey.equals("-1")) {
				// Going back only redraws the spreadsheet list already held, with no new download.
				this.docs.viewState = 1;
				this.docs.updateListView();
				return;
			}
			this.docs.downloadSheetData();
			break;
		default:
			break;
		}
	}
	
}
