package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;

class ItemUpdateConfirmListener implements DialogInterface.OnClickListener {
	final ListExpnItem y;
	ItemUpdateConfirmListener (ListExpnItem y) {this.y = y;}
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		if (y.bulkAction==24) {
			int num = y.itemHelper.updateAllTimes(y.selectedHeaderId, y.bulkTime);
			String outStr = num + " " + y.getString(R.string.share_items_updated);
			Toast.makeText(y, outStr, Toast.LENGTH_LONG).show();
			y.itemCursor.requery();
		} else if (y.bulkAction==23) {
			int num = y.itemHelper.updateAllAmounts(y.selectedHeaderId, y.bulkAmount);
			String outStr = num + " " + y.getString(R.string.share_items_updated);
			Toast.makeText(y, outStr, Toast.LENGTH_LONG).show();
			y.itemCursor.requery();
			y.refreshTotal();
		}
	}
}
