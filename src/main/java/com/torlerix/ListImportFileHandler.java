package com.torlerix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.britenex.share.mod.dialog.DialogFactory;

class ListImportFileHandler extends Handler {

	final ListImportFile2 file;

	ListImportFileHandler(ListImportFile2 file) {
		this.file = file;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// dismiss progress dialog and update view
		case 0:
			file.progressDialog.dismiss();
			file.populateList();
			file.updateRecordCount();
			if (file.importer != null
					&& file.importer.rows != null
					&& file.importer.rows.size() > 0
					&& file.importer.rows.get(0).values != null) {
				int colCnt = file.importer.rows.get(0).values.size();
				if (colCnt > 30) {
					String mess = "Column count: "
							+ colCnt
							+ "\n\nDue to the performance issue, Forms Xpress cannot handle the spreadsheet with more than 30 columns. Please remove the unused columns and try again.";
					DialogFactory.createWarningDialog(file,
							"Number of column limitation", mess)
							.show();
					file.importAllButton.setEnabled(false);
				}
			}
			break;
		// update progress message
		case 3:
			file.progressDialog.setMessage(file.statusMessage);
			break;
		// dismiss progress dialog and display status
		case 1: {
			file.progressDialog.dismiss();
			String mess = "Import failed";
			if (file.importedCount > 0) {
				mess = "Success\n" + file.importedCount
						+ " items imported";
			}
			Toast.makeText(file, mess, Toast.LENGTH_SHORT)
					.show();
			break;
		}
		default:
			break;
		}
	}

}
