/*
 * Stores the chosen dialog index as the sort order, both on the activity and in preferences under
 * "expn_item_sort_order". It commits before refreshList rebuilds the list.
 */
package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;

/** Listener for sort order choice. */
class SortOrderClickListener implements DialogInterface.OnClickListener {

	final ListExpnItem item;

	SortOrderClickListener(ListExpnItem item) {
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		item.sortOrder = which;
		item.prefsEditor.putInt("expn_item_sort_order", which);
		item.prefsEditor.commit();
		item.refreshList();
	}
}
