package com.britenex.torlerix.mod.expn;

import android.view.View;
import android.widget.AdapterView;

import com.britenex.share.utils.FormatUtils;

/*-------------------------------------------------
- listMode 0: show the item settings
- otherwise: toggle the item's selection
-------------------------------------------------*/
class ItemClickListener implements AdapterView.OnItemClickListener {
	final ListExpnItem y;
	ItemClickListener (ListExpnItem y) {this.y = y;}
	@Override
	public void onItemClick (AdapterView<?> parent, View view, int position, long id) 
	{
		y.selectedPosition = position;
		if (y.listMode==0) {
			y.itemCursor.moveToPosition(y.selectedPosition);
			y.selectedItemId = y.itemCursor.getLong(0);
			y.selectedItemLabel = y.itemCursor.getString(1);
			long dollar = y.itemCursor.getLong(3);
			y.selectedItemAmount = FormatUtils.centsToAmount(dollar);
			y.showItemSettings();
		} else {
			y.itemAdapter.toggleSelection(position);
			y.updateSelectionInfo();
		}
	}
}
