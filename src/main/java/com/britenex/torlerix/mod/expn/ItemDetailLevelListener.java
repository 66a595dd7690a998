/*
 * Stores the chosen item detail level on ListExpnItem, persists it under expn_item_detail_level
 * and refreshes the list.
 */
package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;

class ItemDetailLevelListener implements DialogInterface.OnClickListener {
	final ListExpnItem item;
	ItemDetailLevelListener (ListExpnItem item) {this.item = item;}
	@Override
	public void onClick (DialogInterface dialog, int which) 
	{
		item.detailLevel = which;
		// which is the zero-based index of the tapped choice and is saved before refreshList runs.
		item.prefsEditor.putInt("expn_item_detail_level", which);
		item.prefsEditor.commit();
		item.refreshList();
	}
}
