/*
 * Applies a confirmed bulk change to the current list. Action 24 calls updateAllTimes with
 * bulkTime, and action 23 calls updateAllAmounts with bulkAmount. Both toast the returned count of
 * updated items and requery the cursor, and any other action does nothing.
 */
package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;

class ItemUpdateConfirmListener implements DialogInterface.OnClickListener {
	final ListExpnItem item;
	ItemUpdateConfirmListener (ListExpnItem item) {this.item = item;}
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		if (item.bulkAction==24) {
			int num = item.itemHelper.updateAllTimes(item.selectedHeaderId, item.bulkTime);
			String outStr = num + " " + item.getString(R.string.share_items_updated);
			Toast.makeText(item, outStr, Toast.LENGTH_LONG).show();
			item.itemCursor.requery();
		} else if (item.bulkAction==23) {
			int num = item.itemHelper.updateAllAmounts(item.selectedHeaderId, item.bulkAmount);
			String outStr = num + " " + item.getString(R.string.share_items_updated);
			Toast.makeText(item, outStr, Toast.LENGTH_LONG).show();
			item.itemCursor.requery();
			// Only the amount path calls refreshTotal, since a time change leaves the amounts as
			// they were.
			item.refreshTotal();
		}
	}
}
