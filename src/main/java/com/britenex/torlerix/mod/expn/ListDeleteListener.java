package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;

class ListDeleteListener implements DialogInterface.OnClickListener {
	
	final ListExpnHeader y;
	ListDeleteListener (ListExpnHeader y) {this.y = y;}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		y.listHelper.deleteList(y.selectedListId);
		String message = null;
		if (y.listHelper.deletedListCount>0) {
			message = y.listHelper.deletedItemCount + " " + "items deleted with the list";
			y.listCursor.requery();
		} else {
			message = y.getString(R.string.share_delete_failed);
		}
		Toast.makeText(y, message, Toast.LENGTH_SHORT).show();
	}
}
