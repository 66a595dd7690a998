package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;
import android.widget.EditText;

/** Listener for an item rename action. */
class RenameClickListener implements DialogInterface.OnClickListener {

	final ListExpnItem item;
	final EditText nameField;

	RenameClickListener(ListExpnItem item, EditText nameField) {
		this.item = item;
		this.nameField = nameField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		item.itemName = nameField.getText().toString();
		item.itemDb.updateL003Text01(item.selectedHeaderId, item.itemName);
		item.refreshViews();
	}
}
