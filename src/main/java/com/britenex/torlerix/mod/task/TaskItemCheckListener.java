/*
 * Saves a checkbox change on a task row: it opens the view's own database helper, stores 1 or 0 as
 * done, updates the strike-through, closes the helper and refreshes the adapter.
 */
package com.britenex.torlerix.mod.task;

import android.util.Log;
import android.widget.CompoundButton;

class TaskItemCheckListener implements CompoundButton.OnCheckedChangeListener {
		final TaskItemView itemView;
		
		TaskItemCheckListener(TaskItemView itemView) {
			this.itemView = itemView;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			itemView.db.open();

			int done = (isChecked ? 1 : 0);

			Log.e("TodoItemDetailAdapter", "Id: " + itemView.todoId);

			itemView.db.updateL003Inte01(itemView.todoId, done);

			itemView.setDoStrike(isChecked ? true : false);

			itemView.db.close();

			itemView.adapter.refresh();
		}
	
}
