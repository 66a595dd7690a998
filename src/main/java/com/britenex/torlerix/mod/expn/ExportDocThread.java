/*
 * Uploads the exported file in the background for ListExpnHeader. It fetches an access token if
 * none is held, uploads the file named by exportFileName from the export folder through DriveApi
 * with a title and MIME type, and copies the result code and message onto the header. It ends by
 * sending message 2 to the header's handler, which reports the outcome on the UI thread.
 */
package com.britenex.torlerix.mod.expn;

import com.torlerix.data.MyApp;
import com.torlerix.data.ShareDialogs;
import com.britenex.torlerix.mod.sheets.DriveApi;
import com.britenex.share.utils.TextUtils2;

import java.io.File;

class ExportDocThread extends Thread {
	final ListExpnHeader header;
	ExportDocThread (ListExpnHeader header) {
		this.header = header;
	}
	public void run() {
		// Reset to 0 so that the upload runs unless the token fetch reports a nonzero code.
		header.resultCode = 0;
			
		File file = null;
		if (header.docAccount.accessToken==null || header.docAccount.accessToken.length()==0) {
			header.docAccount.fetchAccessToken();
			header.resultCode = header.docAccount.resultCode;
			header.resultMessage = header.docAccount.resultMessage;
		}
			
		// Skipped when the token fetch set a nonzero code. The handler then shows that code and
		// message instead.
		if (header.resultCode==0) {
				header.docUploader = new DriveApi(header.docAccount.accessToken);
			file = new File(MyApp.exportDir, header.exportFileName);
			String  title = "Expenses " + ShareDialogs.fileDateFormat.format(System.currentTimeMillis());
			// The list name is used as the title only when it is non-empty ASCII. Otherwise the
			// title carries the current time in fileDateFormat.
			if (header.selectedListName!=null && header.selectedListName.length()>0 && TextUtils2.isAscii(header.selectedListName)) {
				title = "Expenses. " + header.selectedListName;
			}
			String mType = null;
			// Format 0 maps to plain text and 1 to CSV. Any other format leaves mType null.
			switch (header.exportFormat) {
			case 0:
				mType = "text/plain";
				break;
			case 1:
				mType = "text/csv";
				break;
			}
			header.docUploader.uploadFile(file, title, "FormsXprDemo", mType);
			header.resultCode = header.docUploader.resultCode;
			header.resultMessage = header.docUploader.resultMessage;
		}
			
		header.handler.sendEmptyMessage(2);
	}
}
