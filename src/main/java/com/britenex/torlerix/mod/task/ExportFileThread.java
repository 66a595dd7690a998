/*
 * Builds the export text for the selected list off the UI thread and, for CSV only, writes it to a
 * dated file under exportDir, then sends message 1 to the handler. Other types leave the text in
 * exportContent and do not set resultCode.
 */
package com.britenex.torlerix.mod.task;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.MyApp;
import com.torlerix.data.ShareDialogs;
import com.britenex.share.utils.FileUtils;

import java.io.File;

class ExportFileThread extends Thread {
		final ListTaskHeader header;
		
		ExportFileThread(ListTaskHeader header) {
			super();
			this.header = header;
		}

		@Override
		public void run() {
			// CSV needs the column header line first, because buildExport leaves it out for type
			// 1.
			if (header.exportType == 1) {
				header.exportContent = header.taskHelper.buildExportHeader(header.exportType, "");
			} else {
				header.exportContent = "";
			}
			header.exportContent = header.exportContent
					+ header.taskHelper.buildExport(header.exportType, header.selectedHeaderId);
			if (header.exportType == 1) {	
				// write to SDcard
				header.exportFileName = ShareDialogs.filePrefixes[1]
						+ ShareDialogs.fileDateFormat.format(System.currentTimeMillis())
						+ "."
						+ ShareDialogs.fileExtensions[header.exportType]  ;
				String result = FileUtils.writeTextFile(new File(MyApp.exportDir, header.exportFileName),
						header.exportContent, false, false);
				// A result starting with "Failed!" is treated as an error, and its text becomes
				// the message.
				if (result.substring(0, 7).equals("Failed!")) {
					header.resultCode = 995;
					header.resultMessage = result;
				} else {
					// No error, will show result message in callback:
					header.resultCode = 0;
					header.resultMessage = header
							.getString(R.string.share_m_exp1_sdcard_success);
				}
			}

			// Msg back to client
			header.handler.sendEmptyMessage(1);
		}
	
}
