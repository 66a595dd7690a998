/*
 * Imports the chosen worksheet in the background, copies the API's result code and message onto
 * the screen, then sends message 2 for the handler to check.
 */
package com.torlerix;

class ListImportGDocsImportThread extends Thread {

	final ListImportGDocs1 docs;

	ListImportGDocsImportThread(ListImportGDocs1 docs) {
		this.docs = docs;
	}

	@Override
	public void run() {
		String spreadsheetKey = this.docs.importDocs.spreadsheets
				.get(this.docs.spreadsheetIndex).id;
		// Keeps only the text after the last slash; an id with no slash stays whole because
		// lastIndexOf returns -1.
		spreadsheetKey = spreadsheetKey.substring(spreadsheetKey.lastIndexOf("/") + 1);

		String worksheetKey = this.docs.importDocs.worksheets
				.get(this.docs.worksheetIndex).id;
		worksheetKey = worksheetKey.substring(worksheetKey.lastIndexOf("/") + 1);

		this.docs.importDocs.importSheet(spreadsheetKey, worksheetKey);
		this.docs.resultCode = this.docs.importDocs.resultCode;
		this.docs.resultMessage = this.docs.importDocs.resultMessage;

		this.docs.handler.sendEmptyMessage(2);
	}
	
}
