/*
 * Handles the OK button of the item delete dialog by asking the item screen to delete, whichever
 * button fired.
 */
package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;

class ItemDeleteListener implements DialogInterface.OnClickListener {
	final ListExpnItem item;
	ItemDeleteListener (ListExpnItem item) {this.item = item;}
	@Override
	public void onClick (DialogInterface dialog, int which) 
	{
		item.deleteItems();
	}
}
