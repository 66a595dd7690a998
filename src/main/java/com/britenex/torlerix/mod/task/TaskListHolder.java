/*
 * Caches a task list row's child views so that findViewById runs only once per view.
 */
package com.britenex.torlerix.mod.task;

import android.widget.ImageView;
import android.widget.TextView;

class TaskListHolder {
	TextView label;
	TextView date;
	ImageView reminderIcon;
	TextView primaryCount;
	TextView secondaryCount;
}
