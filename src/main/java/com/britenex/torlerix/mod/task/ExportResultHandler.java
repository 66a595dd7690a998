/*
 * Handles export results on the UI thread. It always dismisses the progress dialog first. Message
 * 1 delivers the finished export to its target. Message 2 reports the Drive upload result.
 */
package com.britenex.torlerix.mod.task;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.MyApp;
import com.britenex.share.mod.email.EmailSender;

import java.io.File;

/**
 * 1: text/csv export to sdcard, email or Google Drive
 * 2: Google Drive upload done
 */
class ExportResultHandler extends Handler {
		final ListTaskHeader header;
		
		ExportResultHandler(ListTaskHeader header) {
			this.header = header;
		}

		@Override
		public void handleMessage(Message msg) {
			header.progressDialog.dismiss();

			switch (msg.what) {
			case 1:
				// exportTarget chooses the delivery. 0 shows the result toast, 1 sends an email,
				// and 2 starts the Drive export.
				if (header.exportTarget == 0) {
					Toast.makeText(header, header.resultMessage, Toast.LENGTH_LONG).show();
				} else if (header.exportTarget == 1) {
					EmailSender sender = new EmailSender(header);
					// Export types 0 and 3 go as the mail body; any other type is sent as an
					// attached file from exportDir.
					if (header.exportType == 0 || header.exportType == 3) {
						sender.sendText(header.selectedTitle, header.exportContent);
					} else {
						File file = new File(MyApp.exportDir, header.exportFileName);
						if (!file.isFile()) {
							Toast.makeText(header, header.resultMessage, Toast.LENGTH_LONG).show();
							// Breaking here leaves the switch, so no mail is sent when the file is
							// missing.
							break;
						}
						sender.sendFile(header.selectedTitle,
								header.selectedTitle + "\n" + "See the attachment for more detail", file);
					}
				} else if (header.exportTarget == 2) {
					header.startDriveExport();
				}
				break;
			case 2:
				String message;
				// resultCode 0 means success. Otherwise the toast shows the code and message, for
				// example "Export failed.\n938/Google link not established".
				if (header.resultCode == 0) {
					message = header.getString(R.string.share_m_exp1_gdoc_success);
				} else {
					message = "Export failed.\n" + header.resultCode + "/" + header.resultMessage;
				}
				Toast.makeText(header, message, Toast.LENGTH_LONG).show();
				break;
			}
		}
	
}
