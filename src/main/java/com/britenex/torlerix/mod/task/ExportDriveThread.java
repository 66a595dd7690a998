/*
 * Uploads the exported task file to Drive on a background thread and reports back through the
 * activity's handler with message 2. Results travel through resultCode and resultMessage on the
 * activity, first from the token fetch and then from the upload, and the upload runs only while
 * the code is still 0. The file must already exist under exportDir with the name in
 * exportFileName.
 */
package com.britenex.torlerix.mod.task;

import com.torlerix.data.MyApp;
import com.torlerix.data.ShareDialogs;
import com.britenex.torlerix.mod.sheets.DriveApi;
import com.britenex.share.utils.TextUtils2;

import java.io.File;

class ExportDriveThread extends Thread {
		final ListTaskHeader header;
		
		ExportDriveThread(ListTaskHeader header) {
			super();
			this.header = header;
		}

		@Override
		public void run() {

			// Reset so that a code left over from an earlier run does not block the upload when a
			// token is already present.
			header.resultCode = 0;

			// fetch a token first when none is available yet
			if (header.authHelper.accessToken == null
					|| header.authHelper.accessToken.length() == 0) {
				header.authHelper.fetchAccessToken();
				header.resultCode = header.authHelper.resultCode;
				header.resultMessage = header.authHelper.resultMessage;
			}

			if (header.resultCode == 0) {

				header.driveApi = new DriveApi(
						header.authHelper.accessToken);

				File f = new File(MyApp.exportDir,
						header.exportFileName);
				String driveFileTitle = "Tasks "
						+ ShareDialogs.fileDateFormat
								.format(System.currentTimeMillis());
				// Example: title "Groceries" gives "Tasks. Groceries"; an empty or non-ASCII title
				// keeps the dated name.
				if (header.selectedTitle != null
						&& header.selectedTitle.length() > 0
						&& TextUtils2.isAscii(header.selectedTitle)) {
					driveFileTitle = "Tasks. " + header.selectedTitle;
				}
				String mime = null;
				switch (header.exportType) {
				case 0:
					mime = "text/plain";
					break;
				case 1:
					mime = "text/csv";
					break;
				}
				header.driveApi.uploadFile(f,
						driveFileTitle,
						"FormsXprDemo",
						mime);

				header.resultCode = header.driveApi.resultCode;
				header.resultMessage = header.driveApi.resultMessage;

			}

			// Msg back to client
			header.handler.sendEmptyMessage(2);
		}
	
}
