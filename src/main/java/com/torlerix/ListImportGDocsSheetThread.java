/*
 * Loads the worksheets of the chosen spreadsheet in the background, then sends message 1 so the
 * handler shows them.
 */
package com.torlerix;

import com.britenex.share.mod.feed.SheetRow;

class ListImportGDocsSheetThread extends Thread {

	final ListImportGDocs1 docs;

	ListImportGDocsSheetThread(ListImportGDocs1 docs) {
		this.docs = docs;
	}

	@Override
	public void run() {

		String spreadsheetKey = this.docs.importDocs.spreadsheets
				.get(this.docs.spreadsheetIndex).id;
		spreadsheetKey = spreadsheetKey.substring(spreadsheetKey.lastIndexOf("/") + 1);

		this.docs.importDocs.fetchWorksheets(spreadsheetKey);
		this.docs.resultCode = this.docs.importDocs.resultCode;
		this.docs.resultMessage = this.docs.importDocs.resultMessage;

		// A row with id -1 is put first so the list offers a way back; the item click listener
		// checks for that id.
		SheetRow sheetRow = new SheetRow();
		sheetRow.id = "-1";
		sheetRow.title = "<< Back to Spreadsheet list";
		this.docs.importDocs.worksheets.add(0, sheetRow);

		this.docs.handler.sendEmptyMessage(1);
	}

}
