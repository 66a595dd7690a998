/*
 * Builds the export text for the selected list on a background thread and, for CSV, also writes it
 * to a dated file in the export folder. ListExpnHeader's fields carry the content, file name and
 * result over to ExportResultHandler, which is notified with message 1.
 */
package com.britenex.torlerix.mod.expn;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.MyApp;
import com.torlerix.data.ShareDialogs;
import com.britenex.share.utils.FileUtils;

import java.io.File;

/*-------------------------------------------------
- Quickly compose the export text; csv is also written to the export folder
-------------------------------------------------*/
class ExportFileThread extends Thread {
	final ListExpnHeader header;
	ExportFileThread (ListExpnHeader header) {this.header = header;}
	public void run() {
			// Only CSV gets the header text ahead of the list rows. Other formats start from an
			// empty string.
			if (header.exportFormat==1) header.exportContent = header.listHelper.exportHeaderText(header.exportFormat, "");
			else header.exportContent = "";
			header.exportContent = header.exportContent + header.listHelper.exportListText(header.exportFormat, header.selectedListId);
			
		if (header.exportFormat==1) {  // only for csv-file
			// The name joins prefix index 2, the current time in fileDateFormat and the extension
			// for format 1. The email attachment and the upload path read this same name from
			// exportFileName.
			header.exportFileName = ShareDialogs.filePrefixes[2]
				+ ShareDialogs.fileDateFormat.format(System.currentTimeMillis())
				+ "." + ShareDialogs.fileExtensions[header.exportFormat];
			String result = FileUtils.writeTextFile(
					new File(MyApp.exportDir, header.exportFileName), 
					header.exportContent, false, false);
			// writeTextFile reports failure with a result that starts with Failed!, and that text
			// becomes the message with code 995.
			if (result.substring(0, 7).equals("Failed!")) {
				header.resultCode = 995;
				header.resultMessage = result;
			} else {
				header.resultCode = 0;
				header.resultMessage = header.getString(R.string.share_m_exp1_sdcard_success);
			}
		}

		// Sent for every format, whether or not a file was written. Non-CSV formats leave
		// resultCode and resultMessage as they were.
		header.handler.sendEmptyMessage(1);

	}
}
