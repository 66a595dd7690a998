/*
 * Handles worker messages for the file import screen: 0 after rows load, 3 to update the progress
 * text, and 1 after the import. The loader and import threads set the owner's fields before
 * sending.
 */
package com.torlerix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.britenex.share.mod.dialog.DialogFactory;

class ListImportFileHandler extends Handler {

	final ListImportFile2 owner;

	ListImportFileHandler(ListImportFile2 owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// dismiss progress dialog and update view
		case 0:
			owner.progressDialog.dismiss();
			owner.populateList();
			owner.updateRecordCount();
			// The first row's value count is taken as the column count; each condition guards
			// against a missing or empty load result.
			if (owner.importer != null
					&& owner.importer.rows != null
					&& owner.importer.rows.size() > 0
					&& owner.importer.rows.get(0).values != null) {
				int colCnt = owner.importer.rows.get(0).values.size();
				// With more than 30 columns, for example 31, a warning is shown and import-all is
				// disabled, so that button cannot start the import.
				if (colCnt > 30) {
					String mess = "Column count: "
							+ colCnt
							+ "\n\nDue to the performance issue, Forms Xpress cannot handle the spreadsheet with more than 30 columns. Please remove the unused columns and try again.";
					DialogFactory.createWarningDialog(owner,
							"Number of column limitation", mess)
							.show();
					owner.importAllButton.setEnabled(false);
				}
			}
			break;
		// update progress message
		case 3:
			owner.progressDialog.setMessage(owner.statusMessage);
			break;
		// dismiss progress dialog and display status
		case 1: {
			owner.progressDialog.dismiss();
			String mess = "Import failed";
			// A count of zero is reported as a failure.
			if (owner.importedCount > 0) {
				mess = "Success\n" + owner.importedCount
						+ " items imported";
			}
			Toast.makeText(owner, mess, Toast.LENGTH_SHORT)
					.show();
			break;
		}
		default:
			break;
		}
	}

}
