package com.britenex.torlerix.mod.task;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.MyApp;
import com.britenex.share.utils.DateUtils2;

class HeaderContextMenuListener implements View.OnCreateContextMenuListener {
		final ListTaskHeader header;
		
		HeaderContextMenuListener(ListTaskHeader header) {
			this.header = header;
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {

			AdapterView.AdapterContextMenuInfo info;
			try {
				info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			} catch (ClassCastException e) {
				return;
			}
			header.selectedHeaderId = info.id;
			header.selectedPosition = info.position;

			/* Load up todo list info */
			header.headerCursor.moveToPosition(header.selectedPosition);
			header.selectedTitle = header.headerCursor.getString(1);
			header.selectedDate = header.headerCursor.getLong(2);
			header.selectedReminderType = header.headerCursor.getInt(3);
			header.selectedReminderTime = header.headerCursor.getLong(4);
			
			// the reminder label is built but not used in the menu title
			String reminderLabel = "";
			if (header.selectedReminderTime > System.currentTimeMillis()) {
				reminderLabel = " ("
						+ DateUtils2.formatDate(MyApp.firstDayOfWeek, header.selectedReminderTime) + " "
						+ DateUtils2.formatDayName(header,
								"EE", header.selectedReminderTime) + ", "
						+ DateUtils2.formatTime(MyApp.selectionMode, header.selectedReminderTime) + ")";
			}
			menu.setHeaderTitle(header.selectedTitle);

			menu.add(0, 100, 0,
					R.string.share_m_task_rename_list);
			menu.add(0, 101, 0,
					R.string.share_m_task_delete_list);
			menu.add(0, 102, 0,
					R.string.share_m_task_change_listdate);
			menu.add(0,
					103, 0,
					R.string.share_m_task_duplicate_list);
			menu.add(0, 104, 0,
					R.string.share_share);
			menu.add(0,
					105, 0,
					R.string.share_home_screen_shortcut);

		}

	
}
