package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class ListDuplicateListener implements DialogInterface.OnClickListener {
	final ListExpnHeader y;
	final EditText input;
	ListDuplicateListener (ListExpnHeader y, EditText input) {
		this.y = y;
		this.input = input;
	}
	@Override
	public void onClick (DialogInterface dialog, int which) {
		y.selectedListName = input.getText().toString();
		
		long listId = y.listHelper.duplicateList(y.selectedListId, y.selectedListName);
		if (listId > 0) {
			Toast.makeText(y, "List duplicated", Toast.LENGTH_SHORT).show();
			y.listCursor.requery();
		} else {
			Toast.makeText(y, "Duplication failed", Toast.LENGTH_SHORT).show();
		}
	}
}
