package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;
import android.widget.EditText;

class ListRenameListener implements DialogInterface.OnClickListener {
	final ListExpnHeader y;
	final EditText input;
	ListRenameListener (ListExpnHeader y, EditText input) {
		this.y = y;
		this.input = input;
	}
	@Override
	public void onClick (DialogInterface dialog, int which) {
		y.selectedListName = input.getText().toString();
		y.listDb.updateL003Text01(y.selectedListId, y.selectedListName);
		y.listCursor.requery();
	}
}
