/*
 * Dialog listener that, whatever index is chosen, asks the owning ListExpnItem to show its
 * options.
 */
package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;

/** Listener for the options button click choice. */
class OptionClickListener implements DialogInterface.OnClickListener {

	final ListExpnItem item;

	OptionClickListener(ListExpnItem item) {
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		item.showOptions();
	}
}
