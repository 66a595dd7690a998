package com.britenex.torlerix.mod.task;

import android.content.DialogInterface;

/*package*/ class ContextCancelListener implements DialogInterface.OnClickListener
{
	final ListTaskItem item;

	ContextCancelListener( ListTaskItem item ) {
		this.item = item;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
	   item.onDialogCancel();
	}
}
