/*
 * Runs on the UI thread and reacts to worker messages on the entry list: 0 updates the progress
 * text, 1 ends an export or other action, and 4 ends a spreadsheet sync. Workers put their results
 * in the screen's fields before sending.
 */
package com.torlerix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torlerix.data.MyApp;
import com.britenex.share.mod.dialog.DialogFactory;
import com.britenex.share.mod.email.EmailSender;

import java.io.File;

class ListEntryHandler extends Handler {

	final ListEntry entry;

	ListEntryHandler(ListEntry entry) {
		this.entry = entry;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// update progress message
		case 0: {
			entry.progressDialog.setMessage(entry.statusText);
			break;
		}
		// stop the progress dialog
		case 1: {
			entry.progressDialog.dismiss();
			// Action type 0 only shows the stored message; type 1 emails the exported file when it
			// exists.
			if (entry.actionType == 0) {
				Toast.makeText(entry, entry.importMessage,
						Toast.LENGTH_LONG).show();
			} else if (entry.actionType == 1) {
				File file = new File(MyApp.exportDir, entry.fileName);
				if (file == null || !file.isFile()) {
					Toast.makeText(entry, entry.importMessage,
							Toast.LENGTH_LONG).show();
					break;
				}
				EmailSender emailSender = new EmailSender(entry);
				// The subject and body are both built from the sheet title.
				emailSender.sendFile("FX. " + entry.sheetRecord.title,
						"Worksheet " + entry.sheetRecord.title
								+ "\n"
								+ "See the attachment for more detail", file);
			}
			break;
		}
		// import completed, update the UI
		case 4: {
			entry.progressDialog.dismiss();
			String title = "Error";
			String message = "Error " + entry.importResult + "\n"
					+ entry.importMessage;
			// On result 0 the list is reloaded, and the import log replaces the error text in the
			// dialog.
			if (entry.importResult == 0) {
				entry.refreshEntries();
				entry.updateEmptyState();
				title = "Google Spreadsheet import log";
				message = entry.logBuilder.toString();
			}
			DialogFactory.createMessageDialog(entry, title,
					message).show();
			break;
		}
		default:
			break;
		}
	}

}
