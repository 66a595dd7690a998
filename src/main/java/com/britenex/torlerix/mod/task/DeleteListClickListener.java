/*
 * Deletes the list picked through the context menu, which set selectedHeaderId, together with its
 * items, then shows a toast with the item count or a failure string.
 */
package com.britenex.torlerix.mod.task;

import android.content.DialogInterface;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;

class DeleteListClickListener implements DialogInterface.OnClickListener {
		final ListTaskHeader header;
		
		DeleteListClickListener(ListTaskHeader header) {
			this.header = header;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			header.taskHelper.removeHeader(header.selectedHeaderId, header.selectedReminderTime);

			String deleteMessage;
			// removeHeader resets both counts first, so a zero header count means no row matched
			// this id; the list is requeried only on success.
			if (header.taskHelper.headerDeleteCount > 0) {
				deleteMessage = header.taskHelper.itemDeleteCount
						+ " items deleted with the list";
				header.headerCursor.requery();
			} else {
				deleteMessage = header.getString(R.string.share_delete_failed);
			}
			Toast.makeText(header, deleteMessage, Toast.LENGTH_SHORT)
					.show();
		}
	
}
