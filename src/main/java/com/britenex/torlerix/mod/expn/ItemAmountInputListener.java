package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;
import android.widget.EditText;

class ItemAmountInputListener implements DialogInterface.OnClickListener {
	final ListExpnItem y;
	final EditText input;
	ItemAmountInputListener (ListExpnItem y, EditText input) {this.y = y; this.input = input;}
	@Override
	public void onClick (DialogInterface dialog, int which) 
	{
		y.bulkAction = 23;
		String str = input.getText().toString();
		try {
			y.bulkAmount = Double.parseDouble(str);
			y.confirmBulkUpdate();
		} catch (Exception e) {
			return;
		}
	}
}
