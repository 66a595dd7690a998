package com.torlerix;

class ListImportGDocsImportThread extends Thread {

	final ListImportGDocs1 docs;

	ListImportGDocsImportThread(ListImportGDocs1 docs) {
		this.docs = docs;
	}

	@Override
	public void run() {
		String sheetKey4 = this.docs.importDocs.spreadsheets
				.get(this.docs.spreadsheetIndex).id;
		sheetKey4 = sheetKey4.substring(sheetKey4.lastIndexOf("/") + 1);

		String sheetKey5 = this.docs.importDocs.worksheets
				.get(this.docs.worksheetIndex).id;
		sheetKey5 = sheetKey5.substring(sheetKey5.lastIndexOf("/") + 1);

		this.docs.importDocs.importSheet(sheetKey4, sheetKey5);
		this.docs.resultCode = this.docs.importDocs.resultCode;
		this.docs.resultMessage = this.docs.importDocs.resultMessage;

		this.docs.handler.sendEmptyMessage(2);
	}
	
}
