/*
 * Saves the chosen detail level, a dialog item index, on the activity and in preferences, then
 * reloads the list so the adapter uses it.
 */
package com.britenex.torlerix.mod.task;

import android.content.DialogInterface;

class DetailLevelClickListener implements DialogInterface.OnClickListener {
		final ListTaskHeader header;
		
		DetailLevelClickListener(ListTaskHeader header) {
			this.header = header;
		}

		@Override
		public void onClick(DialogInterface dialog, int item) {
			header.detailLevel = item;
			header.prefsEditor.putInt("todo_detail_level", item);
			header.prefsEditor.commit();

			header.reloadList();

		}
	
}
