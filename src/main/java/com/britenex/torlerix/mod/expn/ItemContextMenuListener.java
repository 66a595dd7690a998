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
	final ListExpnItem y;
	ItemContextMenuListener (ListExpnItem y) {this.y = y;}
	@Override
	public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (y.listMode==1) {return;}
		try {
		    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		    y.selectedPosition = info.position;
		} catch (ClassCastException e) {return;}

		y.itemCursor.moveToPosition(y.selectedPosition);
		y.selectedItemId = y.itemCursor.getLong(0);
		y.selectedItemLabel = y.itemCursor.getString(1);

		long amountC = y.itemCursor.getLong(3);
		y.selectedItemAmount = FormatUtils.centsToAmount(amountC);
		y.selectedItemTime = y.itemCursor.getLong(5);

		menu.setHeaderTitle(y.selectedItemLabel);
		menu.add(Menu.NONE, 102, Menu.NONE, R.string.share_m_task_move_item_to_other);
		menu.add(Menu.NONE, 103, Menu.NONE, R.string.share_change_created);
		menu.add(Menu.NONE, 104, Menu.NONE, R.string.share_duplicate);
		menu.add(Menu.NONE, 105, Menu.NONE, R.string.share_delete);
	}
}
