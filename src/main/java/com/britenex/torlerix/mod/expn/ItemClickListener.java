/*
 * Handles a tap on an item row according to ListExpnItem's listMode. The tapped position is stored
 * in both cases and then drives either the settings path or the selection path.
 */
package com.britenex.torlerix.mod.expn;

import android.view.View;
import android.widget.AdapterView;

import com.britenex.share.utils.FormatUtils;

/*-------------------------------------------------
- listMode 0: show the item settings
- otherwise: toggle the item's selection
-------------------------------------------------*/
class ItemClickListener implements AdapterView.OnItemClickListener {
	final ListExpnItem item;
	ItemClickListener (ListExpnItem item) {this.item = item;}
	@Override
	public void onItemClick (AdapterView<?> parent, View view, int position, long id) 
	{
		item.selectedPosition = position;
		if (item.listMode==0) {
			// Cursor columns 0, 1 and 3 hold id, label and amount in cents. For example, 1999
			// cents becomes selectedItemAmount through centsToAmount before the settings open.
			item.itemCursor.moveToPosition(item.selectedPosition);
			item.selectedItemId = item.itemCursor.getLong(0);
			item.selectedItemLabel = item.itemCursor.getString(1);
			long cents = item.itemCursor.getLong(3);
			item.selectedItemAmount = FormatUtils.centsToAmount(cents);
			item.showItemSettings();
		} else {
			// Selection is kept by cursor position in the adapter, and updateSelectionInfo is then
			// called to reflect the change.
			item.itemAdapter.toggleSelection(position);
			item.updateSelectionInfo();
		}
	}
}
