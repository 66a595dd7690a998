package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;

/** Listener for a choice from a list of ids, applied to the current entry. */
class MoveToListListener implements DialogInterface.OnClickListener {

	final ListExpnItem item;
	final long[] ids;

	MoveToListListener(ListExpnItem item, long[] ids) {
		this.item = item;
		this.ids = ids;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index of the tapped row, so ids must be in the same order as the dialog's
		// items.
		long id = ids[which];

		item.itemDb.updateL003Inte03(item.selectedItemId, id);

		// Requery comes before refreshViews so the views are rebuilt from the updated rows.
		item.itemCursor.requery();

		item.refreshViews();

		dialog.dismiss();
	}
}
