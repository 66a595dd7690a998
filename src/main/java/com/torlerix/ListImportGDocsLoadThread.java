/*
 * Fetches the spreadsheet list in the background, first getting an access token if none is held,
 * then sends message 0.
 */
package com.torlerix;

import com.britenex.torlerix.mod.sheets.SpreadsheetApi;

class ListImportGDocsLoadThread extends Thread {

	final ListImportGDocs1 docs;

	ListImportGDocsLoadThread(ListImportGDocs1 docs) {
		this.docs = docs;
	}

	@Override
	public void run() {
		// Reset so that a previous error does not persist when a token already exists.
		this.docs.resultCode = 0;
		if (this.docs.googleAuth.accessToken == null
				|| this.docs.googleAuth.accessToken.length() == 0) {
			this.docs.googleAuth.fetchAccessToken();
			this.docs.resultCode = this.docs.googleAuth.resultCode;
			this.docs.resultMessage = this.docs.googleAuth.resultMessage;
		}
		// A failed token fetch skips the listing, and the handler then shows the token error.
		if (this.docs.resultCode == 0) {
			this.docs.importDocs = new SpreadsheetApi(
					this.docs.googleAuth.accessToken);
			this.docs.importDocs.fetchSpreadsheets();
			this.docs.resultCode = this.docs.importDocs.resultCode;
			this.docs.resultMessage = this.docs.importDocs.resultMessage;
		}
		this.docs.handler.sendEmptyMessage(0);
	}
	
}
