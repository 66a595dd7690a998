/*
 * Copies the list chosen through the context menu under the name typed in the dialog and reports
 * the outcome in a toast.
 */
package com.britenex.torlerix.mod.task;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class DuplicateListClickListener implements DialogInterface.OnClickListener {
		final ListTaskHeader header;
		final EditText nameInput;
		
		DuplicateListClickListener(ListTaskHeader header, EditText nameInput) {
			this.header = header;
			this.nameInput = nameInput;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			// The typed name replaces selectedTitle before copying; duplicateList returns the new
			// header id, and only a positive id counts as success.
			header.selectedTitle = nameInput.getText().toString();
			long id = header.taskHelper.duplicateList(header.selectedHeaderId, header.selectedTitle);
			if (id > 0) {
				Toast.makeText(header, "List duplicated",
						Toast.LENGTH_SHORT).show();
				header.headerCursor.requery();
			} else {
				Toast.makeText(header, "Duplication failed",
						Toast.LENGTH_SHORT).show();
			}

		}
	
}
