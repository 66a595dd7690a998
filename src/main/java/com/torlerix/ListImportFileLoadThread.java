/*
 * Parses the chosen file as CSV in the background, then sends message 0 so the handler shows the
 * rows.
 */
package com.torlerix;

import java.io.File;

class ListImportFileLoadThread extends Thread {

	final ListImportFile2 owner;

	ListImportFileLoadThread(ListImportFile2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		File file = new File(this.owner.filePath);
		this.owner.importer.loadCsv(file);
		this.owner.handler.sendEmptyMessage(0);
	}
	
}
