/*
 * Moves the selected item under the header picked in a list dialog, then requeries the headers,
 * refreshes the items, notifies the item screen and closes the dialog.
 */
package com.britenex.torlerix.mod.task;

import android.content.DialogInterface;
import android.util.Log;

import com.torlerix.data.MyApp;

/*package*/ class MoveToHeaderListener implements DialogInterface.OnClickListener
{
	final ListTaskItem item;
	final long[] ids;

	MoveToHeaderListener( ListTaskItem item, long[] ids ) {
		this.item = item;
		this.ids = ids;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		// ids maps each dialog row to a header id, so it must match the dialog's rows in the same
		// order.
		long headerId = ids[which];
		int count = item.itemDb.updateL003Inte03( item.selectedId, headerId );
		if ( MyApp.debugMode ) Log.e( "ListTaskItem", "count2:" + count + ", mSelectedHeaderId:" + headerId );

	    item.headerCursor.requery();
	    item.itemAdapter.refresh();
	    item.onItemMoved();
		dialog.dismiss();

	}
}
