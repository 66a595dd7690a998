/*
 * Builds the long-press menu for a list header. It first records the pressed row's id, position,
 * name and time on ListExpnHeader, so that the listeners for the chosen action can use them. For
 * example, ListRenameListener writes to selectedListId and ListDateListener starts from
 * selectedListTime. Menu ids 100 to 105 identify the six actions.
 */
package com.britenex.torlerix.mod.expn;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.britenex.formsxpressdemo.R;

class HeaderContextMenuListener implements View.OnCreateContextMenuListener {
	final ListExpnHeader header;
	HeaderContextMenuListener (ListExpnHeader header) {this.header = header;}
	@Override
	public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		try {
		    AdapterView.AdapterContextMenuInfo info 
		    		= (AdapterView.AdapterContextMenuInfo) menuInfo;
		    header.selectedListId = info.id;
		    header.selectedPosition = info.position;
		} catch (ClassCastException e) {
		    return;
		}
		
		// In the header cursor, column 1 is the label and column 2 the created time, matching the
		// _id, label, created order ExpnHeaderAdapter reads.
		header.listCursor.moveToPosition(header.selectedPosition);
		header.selectedListName = header.listCursor.getString(1);
		header.selectedListTime = header.listCursor.getLong(2);

		menu.setHeaderTitle(header.selectedListName);
		menu.add(Menu.NONE, 100, Menu.NONE, R.string.share_m_task_rename_list);
		menu.add(Menu.NONE, 101, Menu.NONE, R.string.share_m_task_delete_list);
		menu.add(Menu.NONE, 102, Menu.NONE, R.string.share_m_task_change_listdate);
		menu.add(Menu.NONE, 103, Menu.NONE, R.string.share_m_task_duplicate_list);
		menu.add(Menu.NONE, 104, Menu.NONE, R.string.share_share);
		menu.add(Menu.NONE, 105, Menu.NONE, R.string.share_home_screen_shortcut);
	}
}
