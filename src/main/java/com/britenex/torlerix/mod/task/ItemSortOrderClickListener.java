/*
 * Dialog handler that stores the chosen item sort order and reloads the list with it.
 */
package com.britenex.torlerix.mod.task;

import android.content.DialogInterface;

/*package*/ class ItemSortOrderClickListener implements DialogInterface.OnClickListener
{
	final ListTaskItem item;

	ItemSortOrderClickListener( ListTaskItem item ) {
		this.item = item;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
	    item.sortOrder = which;
	    item.prefsEditor.putInt( "todo_item_sort_order", which );
	    item.prefsEditor.commit();
	    item.reloadList();
	}
}
