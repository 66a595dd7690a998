/*
 * Takes the text typed in nameField as the selected list's new name: it keeps the name in
 * item.listName, writes it to row selectedHeaderId through updateL003Text01, then redraws.
 */
package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;
import android.widget.EditText;

/** Listener for the list rename action. */
class RenameClickListener implements DialogInterface.OnClickListener {

	final ListExpnItem item;
	final EditText nameField;

	RenameClickListener(ListExpnItem item, EditText nameField) {
		this.item = item;
		this.nameField = nameField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		item.listName = nameField.getText().toString();
		item.itemDb.updateL003Text01(item.selectedHeaderId, item.listName);
		item.refreshViews();
	}
}
