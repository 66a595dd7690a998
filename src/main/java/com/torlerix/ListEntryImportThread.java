/*
 * Syncs the sheet with its linked spreadsheet in the background; both the early return and normal
 * completion send message 4 so the handler shows the log.
 */
package com.torlerix;

import com.britenex.formsxpressdemo.R;

class ListEntryImportThread extends Thread {

	final ListEntry entry;

	ListEntryImportThread(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void run() {
		entry.logBuilder = new StringBuilder();
		entry.paused = false;
		// Without a stored id there is nothing to sync, so the failure is written to the log
		// instead.
		if (entry.sheetRecord.gdriveId == null || entry.sheetRecord.gdriveId.length() <= 0) {
			entry.logBuilder
					.append(entry
							.getString(R.string.share_creation_failed)
							+ "\nCannot find Spreadsheet id");
			entry.handler.sendEmptyMessage(4);
			return;
		}
		long sheetId = entry.sheetRecord.sheetId;
		String sheetName = entry.sheetRecord.title;
		// The id is read as a spreadsheet key and a worksheet key joined by '&', the same form the
		// GDocs import handler passes on.
		String[] parts = entry.sheetRecord.gdriveId.split("&");
		entry.syncSheet(sheetId, sheetName,
				parts[0], parts[1]);
		entry.handler.sendEmptyMessage(4);
	}

}
