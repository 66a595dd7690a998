/*
 * Writes the sheet's export text to a file in the export folder off the UI thread, then sends
 * message 1 so the handler dismisses the progress dialog and reports.
 */
package com.torlerix;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.MyApp;
import com.torlerix.data.ShareDialogs;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.FormatUtils;

import java.io.File;

class ListEntryExportThread extends Thread {

	final ListEntry entry;

	ListEntryExportThread(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void run() {
		String baseName = FormatUtils.sanitizeFileName(entry.sheetRecord.title);
		String text = entry.buildExportText();
		// The extension comes from the shared table indexed by exportFormat.
		entry.fileName = baseName + "."
				+ ShareDialogs.fileExtensions[entry.exportFormat];
		File file = new File(MyApp.exportDir, entry.fileName);
		String result = FileUtils.writeTextFile(file, text, false, false);
		// Success is judged by the file existing afterwards; otherwise the writer's returned text
		// becomes the message.
		if (!file.isFile()) {
			entry.importMessage = result;
		} else {
			entry.importMessage = entry
					.getString(R.string.share_m_exp1_sdcard_success);
		}
		entry.handler.sendEmptyMessage(1);
	}

}
