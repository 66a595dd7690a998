/*
 * Adds an item from the name and amount inputs to the current list with the current time. It then
 * requeries the item cursor, refreshes the total and clears both inputs.
 */
package com.britenex.torlerix.mod.expn;

import android.view.View;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;

class ItemAddClickListener implements View.OnClickListener {
	final ListExpnItem item;
	ItemAddClickListener (ListExpnItem item) {this.item = item;}
	@Override
	public void onClick(View v) {
		long listId = item.selectedHeaderId;
		String name = item.nameInput.getText().toString();
		double amount = 0;
		// An empty or non-numeric amount leaves 0, so the item is still added, with a zero amount.
		try {
			amount = Double.parseDouble(item.amountInput.getText().toString());
		} catch (Exception e) {
		}
		long now = System.currentTimeMillis();

		long itemId = item.itemHelper.addItem(listId, name, amount, now);
		// An id of 0 or less means the insert failed. The list is still refreshed and the inputs
		// are cleared.
		if (itemId<=0) {
			Toast.makeText(item, R.string.share_creation_failed, Toast.LENGTH_LONG).show();
		}
		item.itemCursor.requery();
		item.refreshTotal();
		item.nameInput.setText("");	
		item.amountInput.setText("");	
	}
}
