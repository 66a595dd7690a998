/*
 * Deletes the long-pressed list through listHelper and then toasts either how many items went with
 * it or a failure message.
 */
package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;

class ListDeleteListener implements DialogInterface.OnClickListener {
	
	final ListExpnHeader header;
	ListDeleteListener (ListExpnHeader header) {this.header = header;}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		header.listHelper.deleteList(header.selectedListId);
		String message = null;
		// Both counts are read from the helper after deleteList. A deleted-list count of 0 is
		// treated as failure and skips the requery.
		if (header.listHelper.deletedListCount>0) {
			message = header.listHelper.deletedItemCount + " " + "items deleted with the list";
			header.listCursor.requery();
		} else {
			message = header.getString(R.string.share_delete_failed);
		}
		Toast.makeText(header, message, Toast.LENGTH_SHORT).show();
	}
}
