package com.britenex.torlerix.mod.task;

import android.content.DialogInterface;

class SortOrderClickListener implements DialogInterface.OnClickListener {
		final ListTaskHeader header;
		
		SortOrderClickListener(ListTaskHeader header) {
			this.header = header;
		}

		@Override
		public void onClick(DialogInterface dialog, int item) {
			header.sortOrder = item;
			header.prefsEditor.putInt("todo_sort_order", item);
			header.prefsEditor.commit();

			header.reloadList();
		}
	
}
