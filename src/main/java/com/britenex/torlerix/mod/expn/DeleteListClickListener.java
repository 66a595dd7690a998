/*
 * Handles the delete confirmation: deletes the list with the activity's selectedHeaderId through
 * itemHelper, then shows a long toast with the result.
 */
package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;

/** Listener for the list delete action. */
class DeleteListClickListener implements DialogInterface.OnClickListener {

	final ListExpnItem item;

	DeleteListClickListener(ListExpnItem item) {
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		long listId = item.selectedHeaderId;
		
		item.itemHelper.deleteList(listId);

		// Success is read from the helper's deletedListCount rather than a return value, and only
		// a successful delete finishes the activity.
		if (item.itemHelper.deletedListCount > 0) {
			String message = item.itemHelper.deletedItemCount + " " 
					+ item.getString(R.string.share_items_deleted);
			Toast.makeText(item, message, Toast.LENGTH_LONG).show();
			item.finish();
		} else {
			Toast.makeText(item, R.string.share_delete_failed,
					Toast.LENGTH_LONG).show();
		}
	}
}
