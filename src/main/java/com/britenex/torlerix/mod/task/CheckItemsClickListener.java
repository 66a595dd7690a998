package com.britenex.torlerix.mod.task;

import android.content.DialogInterface;

/**
 * Check all (0) or uncheck all (1) items of the list
 */
/*package*/ class CheckItemsClickListener implements DialogInterface.OnClickListener
{
	final ListTaskItem item;

	CheckItemsClickListener( ListTaskItem item ) {
		this.item = item;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
	    item.itemDb.updateL003Inte01ByInte03( item.headerId, which == 0 ? 1 : 0 );
	    item.itemAdapter.refresh();
	}
}
