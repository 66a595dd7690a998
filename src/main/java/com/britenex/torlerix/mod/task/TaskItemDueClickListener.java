/*
 * When a row's due date is tapped, hands the item id and the due time captured at binding to
 * ListTaskItem and opens its due dialog.
 */
package com.britenex.torlerix.mod.task;

import android.view.View;

class TaskItemDueClickListener implements View.OnClickListener {
		final TaskItemView itemView;
		final long dueDate;
		
		TaskItemDueClickListener(TaskItemView itemView, long due) {
			this.itemView = itemView;
			this.dueDate =  due;
		}

		@Override
		public void onClick(View v) {
			((ListTaskItem)itemView.context).selectedId = itemView.todoId;
			((ListTaskItem)itemView.context).dueDate = dueDate;
			((ListTaskItem)itemView.context).showDueDialog();
		}
		
}
