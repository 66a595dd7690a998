/*
 * Copies the selected list under the name typed in the dialog and requeries the header cursor when
 * the copy succeeds.
 */
package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class ListDuplicateListener implements DialogInterface.OnClickListener {
	final ListExpnHeader header;
	final EditText input;
	ListDuplicateListener (ListExpnHeader header, EditText input) {
		this.header = header;
		this.input = input;
	}
	@Override
	public void onClick (DialogInterface dialog, int which) {
		// The typed name also replaces selectedListName, which the export code reads for upload
		// titles and email subjects.
		header.selectedListName = input.getText().toString();
		
		long listId = header.listHelper.duplicateList(header.selectedListId, header.selectedListName);
		// A positive id means the copy was created.
		if (listId > 0) {
			Toast.makeText(header, "List duplicated", Toast.LENGTH_SHORT).show();
			header.listCursor.requery();
		} else {
			Toast.makeText(header, "Duplication failed", Toast.LENGTH_SHORT).show();
		}
	}
}
