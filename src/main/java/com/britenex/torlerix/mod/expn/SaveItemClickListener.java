/*
 * Saves the entry dialog's name and value, creating an entry when none is selected and updating
 * the selected one otherwise. It then requeries the item cursor and redraws.
 */
package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;

/** Listener for save entry action. */
class SaveItemClickListener implements DialogInterface.OnClickListener {

	final ListExpnItem item;
	final EditText nameField;
	final EditText valueField;

	SaveItemClickListener(ListExpnItem item, EditText nameField,
			EditText valueField) {
		this.item = item;
		this.nameField = nameField;
		this.valueField = valueField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = nameField.getText().toString();
		String valueText = valueField.getText().toString();

		// Text that Double.parseDouble rejects, such as an empty field or "12,5", is saved as 0
		// and does not stop the save.
		double value = 0;
		try {
			value = Double.parseDouble(valueText);
		} catch (Exception e) {
		}

		// A selectedItemId of -1 marks a new entry, which is added to the selected list and
		// stamped with the current time.
		if (item.selectedItemId == -1) {
			long listId = item.selectedHeaderId;
			long now = System.currentTimeMillis();
			long entryId = item.itemHelper.addItem(listId, name, value, now);
			if (entryId <= 0)
				Toast.makeText(item, R.string.share_creation_failed,
						Toast.LENGTH_LONG).show();

		} else {
			long entryId = item.selectedItemId;
			long rowsUpdated = item.itemHelper.updateEntry(entryId, name, value);
			if (rowsUpdated <= 0)
				Toast.makeText(item, R.string.share_update_failed,
						Toast.LENGTH_LONG).show();
		}

		// The requery runs on both paths, even after a failure toast.
		item.itemCursor.requery();

		item.refreshViews();
	}
}
