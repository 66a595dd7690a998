/*
 * Dialog listener that, for any choice, calls refreshViews on the owning ListExpnItem and does no
 * cursor requery first.
 */
package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;

/** Listener for a refresh action. */
class RefreshClickListener implements DialogInterface.OnClickListener {

	final ListExpnItem item;

	RefreshClickListener(ListExpnItem item) {
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		item.refreshViews();
	}
}
