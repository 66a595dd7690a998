/*
 * Builds the long-press menu for an item row while not in selection mode. It first stores the
 * row's id, label, amount and time on ListExpnItem so that the chosen action can use them. Menu
 * ids 102 to 105 stand for move, change created time, duplicate and delete.
 */
package com.britenex.torlerix.mod.expn;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.britenex.formsxpressdemo.R;
import com.britenex.share.utils.FormatUtils;

/*-------------------------------------------------
 * no context menu while listMode = 1 (selection)
-------------------------------------------------*/
class ItemContextMenuListener implements View.OnCreateContextMenuListener {
	final ListExpnItem item;
	ItemContextMenuListener (ListExpnItem item) {this.item = item;}
	@Override
	public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (item.listMode==1) {return;}
		try {
		    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		    item.selectedPosition = info.position;
		} catch (ClassCastException e) {return;}

		item.itemCursor.moveToPosition(item.selectedPosition);
		item.selectedItemId = item.itemCursor.getLong(0);
		item.selectedItemLabel = item.itemCursor.getString(1);

		// Column 3 holds cents. For example, 2500 becomes selectedItemAmount through
		// centsToAmount.
		long amountC = item.itemCursor.getLong(3);
		item.selectedItemAmount = FormatUtils.centsToAmount(amountC);
		// Column 5 holds the item time. ItemDateListener and BulkDateListener both start their
		// date change from this value.
		item.selectedItemTime = item.itemCursor.getLong(5);

		menu.setHeaderTitle(item.selectedItemLabel);
		menu.add(Menu.NONE, 102, Menu.NONE, R.string.share_m_task_move_item_to_other);
		menu.add(Menu.NONE, 103, Menu.NONE, R.string.share_change_created);
		menu.add(Menu.NONE, 104, Menu.NONE, R.string.share_duplicate);
		menu.add(Menu.NONE, 105, Menu.NONE, R.string.share_delete);
	}
}
