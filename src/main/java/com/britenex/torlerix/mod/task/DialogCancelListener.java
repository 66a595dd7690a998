/*
 * Passes any button press on its dialog to the item screen's cancel handler, whichever button it
 * was.
 */
package com.britenex.torlerix.mod.task;

import android.content.DialogInterface;

/*package*/ class DialogCancelListener implements DialogInterface.OnClickListener
{
	final ListTaskItem item;

	DialogCancelListener( ListTaskItem item ) {
		this.item = item;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
	   item.onDialogCancel();
	}
}
