/*
 * Dialog handler that deletes the list's items through ListTaskItem.deleteItems.
 */
package com.britenex.torlerix.mod.task;

import android.content.DialogInterface;

/*package*/ class DeleteItemClickListener implements DialogInterface.OnClickListener
{
	final ListTaskItem item;

	DeleteItemClickListener( ListTaskItem item ) {
		this.item = item;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
	    item.deleteItems();
	}
}
