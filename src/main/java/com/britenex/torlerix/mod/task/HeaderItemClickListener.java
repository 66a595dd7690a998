/*
 * Opens the items screen for a tapped list, passing the row id as the mSelectedHeaderId extra and
 * also keeping it as the selected header.
 */
package com.britenex.torlerix.mod.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HeaderItemClickListener implements AdapterView.OnItemClickListener {
		final ListTaskHeader header;
		
		HeaderItemClickListener(ListTaskHeader header) {
			this.header = header;
		}

		@Override
		public void onItemClick(AdapterView parent, View v, int position,
				long listId) {
			header.selectedHeaderId = listId;
			Intent i = new Intent(header, ListTaskItem.class);
			i.putExtra("mSelectedHeaderId", header.selectedHeaderId);
			header.startActivity(i);
		}
	
}
