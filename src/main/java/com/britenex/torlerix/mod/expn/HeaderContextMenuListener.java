package com.britenex.torlerix.mod.expn;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.britenex.formsxpressdemo.R;

class HeaderContextMenuListener implements View.OnCreateContextMenuListener {
	final ListExpnHeader y;
	HeaderContextMenuListener (ListExpnHeader y) {this.y = y;}
	@Override
	public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		try {
		    AdapterView.AdapterContextMenuInfo info 
		    		= (AdapterView.AdapterContextMenuInfo) menuInfo;
		    y.selectedListId = info.id;
		    y.selectedPosition = info.position;
		} catch (ClassCastException e) {
		    return;
		}
		
		y.listCursor.moveToPosition(y.selectedPosition);
		y.selectedListName = y.listCursor.getString(1);
		y.selectedListTime = y.listCursor.getLong(2);

		menu.setHeaderTitle(y.selectedListName);
		menu.add(Menu.NONE, 100, Menu.NONE, R.string.share_m_task_rename_list);
		menu.add(Menu.NONE, 101, Menu.NONE, R.string.share_m_task_delete_list);
		menu.add(Menu.NONE, 102, Menu.NONE, R.string.share_m_task_change_listdate);
		menu.add(Menu.NONE, 103, Menu.NONE, R.string.share_m_task_duplicate_list);
		menu.add(Menu.NONE, 104, Menu.NONE, R.string.share_share);
		menu.add(Menu.NONE, 105, Menu.NONE, R.string.share_home_screen_shortcut);
	}
}
