/*
 * Dialog button handler that parses the typed text as a decimal bulk amount, stores it on the
 * ListExpnItem and starts its bulk-update confirmation.
 */
package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;
import android.widget.EditText;

class BulkAmountListener implements DialogInterface.OnClickListener {
	final ListExpnItem item;
	final EditText input;
	BulkAmountListener (ListExpnItem item, EditText input) {this.item = item; this.input = input;}
	@Override
	public void onClick (DialogInterface dialog, int which) 
	{
		// bulkAction is set before parsing, so it stays 23 even when the text is not a number.
		item.bulkAction = 23;
		String str = input.getText().toString();
		try {
			// Text such as 12.5 gives 12.5. Empty or non-numeric text throws, which leaves
			// bulkAmount unchanged and skips confirmBulkUpdate.
			item.bulkAmount = Double.parseDouble(str);
			item.confirmBulkUpdate();
		} catch (Exception e) {
			return;
		}
	}
}
