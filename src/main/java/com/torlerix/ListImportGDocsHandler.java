/*
 * Advances the spreadsheet browser on the UI thread after each worker finishes: 0 shows
 * spreadsheets, 1 shows worksheets, and 2 starts importing the chosen worksheet. A nonzero result
 * code shows an error dialog and stops there.
 */
package com.torlerix;

import android.os.Handler;
import android.os.Message;

import com.torlerix.data.ActivityLauncher;
import com.britenex.torlerix.mod.sheets.SpreadsheetApi;
import com.britenex.share.mod.dialog.DialogFactory;

class ListImportGDocsHandler extends Handler {

	final ListImportGDocs1 docs;

	ListImportGDocsHandler(ListImportGDocs1 docs) {
		this.docs = docs;
	}

	@Override
	public void handleMessage(Message msg) {
		// The progress dialog is dismissed for every message, whether or not there was an error.
		this.docs.progressDialog.dismiss();
		if (this.docs.resultCode != 0) {
			DialogFactory.createMessageDialog(this.docs, "Error",
					"Error: " + docs.resultCode + ". "
							+ docs.resultMessage).show();
			return;
		}
		switch (msg.what) {
		// populate spreadsheet list
		case 0: {
			this.docs.viewState = 1;
			this.docs.updateListView();
			break;
		}
		// populate worksheet list within a spreadsheet
		case 1: {
			this.docs.viewState = 2;
			this.docs.updateListView();
			break;
		}
		// import worksheet
		case 2: {
			String spreadsheetKey = this.docs.importDocs.spreadsheets
					.get(this.docs.spreadsheetIndex).id;
			String spreadsheetName = this.docs.importDocs.spreadsheets
					.get(this.docs.spreadsheetIndex).title;
			// Only the part after the last slash of each id is kept, e.g. 'a/b/xyz' gives 'xyz'.
			spreadsheetKey = spreadsheetKey.substring(spreadsheetKey
					.lastIndexOf("/") + 1);
			String worksheetKey = this.docs.importDocs.worksheets
					.get(this.docs.worksheetIndex).id;
			String worksheetName = this.docs.importDocs.worksheets
					.get(this.docs.worksheetIndex).title;
			worksheetKey = worksheetKey.substring(worksheetKey
					.lastIndexOf("/") + 1);
			// The keys are joined with '&', and the name is spreadsheet then worksheet, e.g.
			// 'Budget-Sheet1'.
			ActivityLauncher.startImport(this.docs,
					SpreadsheetApi.IMPORT_FILE_PATH, docs.importId,
					spreadsheetName + "-" + worksheetName, spreadsheetKey + "&"
							+ worksheetKey);
			break;
		}
		default:
			break;
		}
	}

}
