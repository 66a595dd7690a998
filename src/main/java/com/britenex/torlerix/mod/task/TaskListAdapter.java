package com.britenex.torlerix.mod.task;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;
import com.britenex.share.utils.DateUtils2;

public class TaskListAdapter extends ResourceCursorAdapter {

	private Context context;
	private TaskHelper taskHelper;

	private int detailLevel = 1;

	public TaskListAdapter(Context context, int layout, Cursor c, DBAdapter db, int detailLevel) {
		super(context, layout, c);
		this.context = context;
		this.taskHelper = new TaskHelper(context, db);
		this.detailLevel = detailLevel;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		int n = 0;
		TaskListHolder holder = (TaskListHolder) view.getTag();
		if (holder == null) {
			holder = new TaskListHolder();
			view.setTag(holder);

			holder.label = (TextView) view.findViewById(R.id.tv_label);
			holder.date = (TextView) view.findViewById(R.id.tv_date);
			holder.reminderIcon = (ImageView) view.findViewById(R.id.iv_reminder);
			holder.primaryCount = (TextView) view.findViewById(R.id.tv_01);
			holder.secondaryCount = (TextView) view.findViewById(R.id.tv_02);
			if (detailLevel == 0) {
				holder.primaryCount.setVisibility(View.VISIBLE);
				holder.secondaryCount.setVisibility(View.GONE);
				holder.date.setVisibility(View.GONE);
			} else {
				holder.primaryCount.setVisibility(View.GONE);
				holder.secondaryCount.setVisibility(View.VISIBLE);
				if (detailLevel > 1) {
					holder.date.setVisibility(View.VISIBLE);
				} else {
					holder.date.setVisibility(View.GONE);
				}
			}
		}

		long id = cursor.getLong(0);
		String listName = cursor.getString(1);
		long listDate = cursor.getLong(2);
		int reminderType = cursor.getInt(3);
		long reminderTime = cursor.getLong(4);

		String[] cols = new String[] { "_id", "inte01" };
		Cursor items = taskHelper.queryItemsSorted(cols, id, "", null);
		n = items.getCount();
		int totalItems = n;
		// counts the items whose inte01 flag is 0
		int openItems = 0;
		for (int i = 0; i < n; i++) {
			items.moveToPosition(i);
			if (items.getInt(1) == 0) {
				openItems++;
			}
		}
		items.close();

		/*
		 * Populate textViews
		 */
		String secondLine = "";
		if (detailLevel == 2) {
			secondLine = DateUtils2.formatDateTime(this.context, listDate,
					MyApp.firstDayOfWeek, MyApp.selectionMode,
					"EE", "h:mm", true,
					true, true);
		}

		if (detailLevel == 0) {
			holder.primaryCount.setText("" + openItems);

			if (openItems > 99 && openItems <= 999) {
				holder.primaryCount.setTextSize(16);
			} else if (openItems > 999) {
				holder.primaryCount.setTextSize(12);
			} else {
				holder.primaryCount.setTextSize(20);
			}

		} else if (detailLevel == 1) {
			holder.secondaryCount.setText(openItems + "/" + totalItems);
		} else {
			holder.secondaryCount.setText(openItems + "/" + totalItems);
			holder.date.setText(secondLine);
		}

		holder.label.setText(listName.trim());

		holder.reminderIcon.setVisibility(View.GONE);
	}

}
