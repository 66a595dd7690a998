package com.torlerix;

import java.io.File;

class ListImportFileLoadThread extends Thread {

	final ListImportFile2 file;

	ListImportFileLoadThread(ListImportFile2 file) {
		this.file = file;
	}

	@Override
	public void run() {
		File file1 = new File(this.file.filePath);
		this.file.importer.loadCsv(file1);
		this.file.handler.sendEmptyMessage(0);
	}
	
}
