/*
 * Renames the selected list to the typed text through updateL003Text01 and requeries the header
 * cursor so that the new name shows.
 */
package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;
import android.widget.EditText;

class ListRenameListener implements DialogInterface.OnClickListener {
	final ListExpnHeader header;
	final EditText input;
	ListRenameListener (ListExpnHeader header, EditText input) {
		this.header = header;
		this.input = input;
	}
	@Override
	public void onClick (DialogInterface dialog, int which) {
		// selectedListName is kept in step with the stored name for later export titles and email
		// subjects.
		header.selectedListName = input.getText().toString();
		header.listDb.updateL003Text01(header.selectedListId, header.selectedListName);
		header.listCursor.requery();
	}
}
