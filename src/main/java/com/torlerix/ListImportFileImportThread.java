package com.torlerix;

import com.britenex.torlerix.mod.sheets.SpreadsheetApi;

import java.io.File;

class ListImportFileImportThread extends Thread {

	final ListImportFile2 file;

	ListImportFileImportThread(ListImportFile2 file) {
		this.file = file;
	}

	@Override
	public void run() {
		String sheetName;
		String sheetKey;
		if (file.filePath.equals(SpreadsheetApi.IMPORT_FILE_PATH)) {
			sheetName = file.sheetName;
			sheetKey = file.sheetKey;
		} else {
			File file1 = new File(file.filePath);
			sheetName = file1.getName();
			if (sheetName.lastIndexOf(".") > 0) {
				sheetName = sheetName.substring(0, sheetName.lastIndexOf("."));
			}
			sheetKey = null;
		}
		file.importedCount = file.entryDao
				.importSheet(file.importer.rows, sheetName, sheetKey);
		file.handler.sendEmptyMessage(1);
	}

}
