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
			entry.progressDialog.setMessage(entry.progressMessage);
			break;
		}
		// stop the progress dialog
		case 1: {
			entry.progressDialog.dismiss();
			if (entry.resultType == 0) {
				Toast.makeText(entry, entry.resultMessage,
						Toast.LENGTH_LONG).show();
			} else if (entry.resultType == 1) {
				File file1 = new File(MyApp.exportDir, entry.fileName);
				if (file1 == null || !file1.isFile()) {
					Toast.makeText(entry, entry.resultMessage,
							Toast.LENGTH_LONG).show();
					break;
				}
				EmailSender emailSender = new EmailSender(entry);
				emailSender.sendFile("FX. " + entry.sheet.name,
						"Worksheet " + entry.sheet.name
								+ "\n"
								+ "See the attachment for more detail", file1);
			}
			break;
		}
		// import completed, update the UI
		case 4: {
			entry.progressDialog.dismiss();
			String title = "Error";
			String message = "Error " + entry.errorCode + "\n"
					+ entry.resultMessage;
			if (entry.errorCode == 0) {
				entry.requeryCursor();
				entry.refreshList();
				title = "Google Spreadsheet import log";
				message = entry.log.toString();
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
