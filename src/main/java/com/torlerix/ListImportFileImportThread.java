/*
 * Imports the loaded rows in the background, naming the sheet after the remote spreadsheet or the
 * local file, then sends message 1.
 */
package com.torlerix;

import com.britenex.torlerix.mod.sheets.SpreadsheetApi;

import java.io.File;

class ListImportFileImportThread extends Thread {

	final ListImportFile2 owner;

	ListImportFileImportThread(ListImportFile2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String sheetName;
		String sheetKey;
		if (owner.filePath.equals(SpreadsheetApi.IMPORT_FILE_PATH)) {
			sheetName = owner.sheetName;
			sheetKey = owner.sheetKey;
		} else {
			File file = new File(owner.filePath);
			sheetName = file.getName();
			// Strips the last extension only when the dot is not the first character, e.g.
			// 'data.csv' gives 'data' but '.csv' stays.
			if (sheetName.lastIndexOf(".") > 0) {
				sheetName = sheetName.substring(0, sheetName.lastIndexOf("."));
			}
			// Local files get no key.
			sheetKey = null;
		}
		owner.importedCount = owner.entryDao
				.importSheet(owner.importer.rows, sheetName, sheetKey);
		owner.handler.sendEmptyMessage(1);
	}

}
