/*
 * Wraps the shared L003 table for task lists, where list headers and their items sit side by side.
 * Headers are written and queried with a marker of 0 and items with 1, and an item points at its
 * header through inte03. The class covers inserts, duplication, deletes, queries and the text
 * built for export. It keeps the delete counts of the last removeHeader call in public fields for
 * callers to read.
 */
package com.britenex.torlerix.mod.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;
import com.britenex.share.utils.FormatUtils;
import com.britenex.share.utils.TextUtils2;

public class TaskHelper {

	/**
	 * Each entry is an SQL ORDER BY clause that a stored sort index picks, so valid indexes run
	 * from 0 to 6 in sortOrders and from 0 to 2 in basicSortOrders.
	 */
	public static final String[] basicSortOrders = { "text01 COLLATE NOCASE", "inte04 DESC", "inte04 ASC" };
	public static final String[] sortOrders = { "text01 COLLATE NOCASE", "inte04 DESC", "inte04 ASC",
			"inte01 ASC, text01 COLLATE NOCASE", "inte01 ASC, inte04 DESC", "inte01 ASC, inte04 ASC",
			"inte02 ASC, text01 COLLATE NOCASE" };

	/**
	 * Set by removeHeader and read afterwards, for example by the delete dialog to choose its
	 * toast.
	 */
	public int headerDeleteCount;
	public int itemDeleteCount;

	private Context context;
	private DBAdapter db;

	public TaskHelper(Context context, DBAdapter db) {
		this.context = context;
		this.db = db;
	}

	/** Insert a todo header */
	public long addHeader(String title, long date) {
		// The trailing 0 marks a header, where addItemWithDate passes 1; the date is whatever
		// creation time the caller supplies.
		return db.insertL003(
				title,
				0,
				0,
				0,
				0L,
				date,
				0L,
				0);
	}

	public long duplicateList(long headerId, String newListName) {
		// The copy's header gets the current time. Each source item is copied with its text, and
		// with column 4 as its position, through addItem, so the copies carry no due date. Nothing
		// is copied when the insert returns 0 or less.
		long id = addHeader(newListName, System.currentTimeMillis());
		if (id > 0) {
			Cursor c = queryItemsSorted(DBAdapter.l003ColumnsNoInte05,
					headerId, "", null);
			final int n = c.getCount();
			for (int i = 0; i < n; i++) {
				c.moveToPosition(i);
				addItem(id, c.getString(1), c.getInt(4));
			}
			c.close();
		}
		return id;
	}

	/** Insert an item in a header */
	public long addItem(long headerId, String taskText, int taskPosition) {
		return addItemWithDate(headerId, taskText, taskPosition, 0L);
	}

	public long addItemWithDate(long headerId, String taskText, int taskPosition,
			long taskDue) {
		return db.insertL003(
				taskText,
				0,
				0,
				taskPosition,
				headerId,
				taskDue,
				0L,
				1);
	}

	/** Update a todo item's text and position */
	public int updateItem(long taskId, String taskText, int taskPosition) {
		int n = db.updateL003Text01Inte02(taskId, taskText, taskPosition);
		if (MyApp.debugMode) {
			Log.e("Task1", "Update task item - item update count:" + n);
		}
		return n;
	}

	/** Delete a todo header and all its items */
	public void removeHeader(long headerId, long reminderTime) {
		// Counts are zeroed first, so a caller never reads the values from an earlier call.
		itemDeleteCount = 0;
		headerDeleteCount = 0;
		// delete items first
		itemDeleteCount = db.deleteL003ByInte03(headerId);
		// delete the header
		headerDeleteCount = db.deleteL003ById(headerId);
		if (MyApp.debugMode) {
			Log.e("Task1", "Remove task header - item delete count:"
					+ itemDeleteCount);
		}
		if (MyApp.debugMode) {
			Log.e("Task1", "Remove task header - header delete count:"
					+ headerDeleteCount);
		}
	}

	/** Delete a todo item */
	public int removeItem(long taskId) {
		int n = db.deleteL003ById(taskId);
		if (MyApp.debugMode) {
			Log.e("Task1", "Remove task item - item delete count:" + n);
		}
		return n;
	}

	/** Return a cursor positioned at the required todo header */
	public Cursor getHeader(long lId) {
		return db.queryL003ById(DBAdapter.l003SummaryColumns, lId);
	}

	/** Return a cursor containing matching todo headers */
	public Cursor queryHeaders(String[] columns, String sortOrder) {
		return db.queryL003ByInte05Sorted(columns, 0,
				sortOrder);
	}

	/**
	 * Return a cursor containing the todo headers other than the given one
	 * 
	 */
	public Cursor queryOtherHeaders(String[] columns, long headerId, String sortOrder) {
		return db.queryL003ByInte05ExcludingId(
				columns, 0,
				headerId, sortOrder);
	}

	/**
	 * Return a cursor positioned at the item in the header
	 * 
	 */
	public Cursor queryItemsSorted(String[] columns, long headerId,
			String filter, String sortOrder) {
		if (filter == null) {
			filter = "";
		}
		return db.queryL003ByInte05AndInte03(
				columns, 1, headerId,
				filter, sortOrder);
	}

	public String buildExport(int exportType, long headerId) {
		// exportType: 0 and 3 plain text, 1 CSV, 4 HTML
		String exportText = "";
		String task = "";
		int n;
		int taskDone;
		long taskDue;

		SharedPreferences s = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The saved item sort index picks the ORDER BY clause from sortOrders; the default 0 sorts
		// by text, ignoring case.
		int sort = s.getInt("todo_item_sort_order", 0);

		StringBuffer buf = new StringBuffer();
		String listTitle = "";

		Cursor row = getHeader(headerId);
		// If the header row is missing, the title stays empty and the export still goes on.
		if (row.moveToFirst()) {
			listTitle = row.getString(1);
		}
		row.close();

		// headers (the CSV header is added by the caller)
		if (exportType != 1) {
			exportText = buildExportHeader(exportType, listTitle);
			buf.append(exportText);
		}

		// body
		Cursor c = queryItemsSorted(DBAdapter.l003ColumnsNoInte05,
				headerId, "", sortOrders[sort]);
		n = c.getCount();

		for (int i = 0; i < n; i++) {
			c.moveToPosition(i);
			task = c.getString(1);
			// Column 3 is the done flag, so 0 exports as "No " and any other value as "Yes";
			// column 6 is the due time, exported only when above 0.
			taskDone = c.getInt(3);
			taskDue = c.getLong(6);

			exportText = buildExportRow(
					exportType,
					i + 1,
					listTitle,
					task,
					(taskDone == 0 ? "No " : "Yes"),
					taskDue > 0 ? FormatUtils.dateTimeFormat.format(taskDue)
							: "");
			buf.append(exportText);
		}
		c.close();

		return buf.toString();
	}

	// exportType: 0 and 3 plain text, 1 CSV, 4 HTML
	public String buildExportHeader(int exportType, String listTitle) {
		String exportHeader = "";
		// Unknown types fall through and return an empty header. Example: type 0 with title "Home"
		// gives "* Task list: Home" followed by a newline.
		switch (exportType) {
		case 0:
		case 3:
			exportHeader = "* Task list: " + listTitle
					+ "\n";
			break;
		case 1:
			exportHeader = "\"taskListTitle\",\"taskItemNo\",\"taskItem\",\"taskCompleted\",\"taskDueDate\"\n";
			break;
		case 4:
			exportHeader = "* Task list: " + TextUtils.htmlEncode(listTitle)
					+ "<br>";
			break;
		}
		return exportHeader;
	}

	public String buildExportRow(int exportType, long count, String listTitle,
			String task, String taskCompleted, String taskDueDate) {
		String row = "";
		// A null title or task becomes empty, but taskCompleted must be non-null for the text and
		// HTML cases.
		if (listTitle == null) {
			listTitle = "";
		}
		if (task == null) {
			task = "";
		}
		StringBuilder buf = new StringBuilder();
		// Example for type 0: count 2, task "Buy\nmilk", completed "Yes" and an empty due date
		// give "2. X  Buy, milk" plus a newline; "No " puts an underscore in place of the X.
		switch (exportType) {
		case 0:
		case 3:
			buf.append(count + ". ");
			buf.append((taskCompleted.equals("Yes") ? "X" : "_") + "  ");
			buf.append(task.replace("\n", ", "));
			if (taskDueDate != null && taskDueDate.length() > 0) {
				buf.append(" (" + taskDueDate + ")");
			}
			buf.append("\n");
			row = buf.toString();
			break;
		case 1:
			// Each field is quoted through quoteCsv, in the same order as the column line from
			// buildExportHeader.
			row = buf.append(TextUtils2.quoteCsv(listTitle) + ",")
					.append(TextUtils2.quoteCsv("" + count) + ",")
					.append(TextUtils2.quoteCsv(task) + ",")
					.append(TextUtils2.quoteCsv(taskCompleted) + ",")
					.append(TextUtils2.quoteCsv(taskDueDate) + "\n").toString();
			break;
		case 4:
			buf.append(count + ". ");
			buf.append((taskCompleted.equals("Yes") ? "X" : "_") + "  ");
			// Newlines become commas before HTML-encoding, and each row ends in <br> in place of a
			// newline.
			buf.append(TextUtils.htmlEncode(task.replace("\n", ", ")));
			if (taskDueDate != null && taskDueDate.length() > 0) {
				buf.append(" (" + taskDueDate + ")");
			}
			buf.append("<br>");
			row = buf.toString();
			break;
		}
		return row;
	}



}
