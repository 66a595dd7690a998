/*
 * Stores expense lists and their items as rows of table l003, told apart by inte05: LIST_TYPE or
 * ITEM_TYPE. Each item points to its list's _id through inte03, and amounts are kept as whole
 * cents. Callers create, copy, query, update and delete lists and items here, and export a list as
 * plain text, CSV or HTML. deleteList leaves its row counts in deletedListCount and
 * deletedItemCount for the caller to read.
 */
package com.britenex.torlerix.mod.expn;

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

/*-------------------------------------------------
- expense lists and items in l003
- inte05 2: list (text01 name, inte04 date)
- inte05 3: item (text01 label, inte02 cents, inte03 list _id, inte04 time)
-------------------------------------------------*/
public class ExpnItemDbHelper {

	public static final int LIST_TYPE = 2;
	public static final int ITEM_TYPE = 3;

	/**
	 * Chosen by index: by name ignoring case, then by inte04 newest first and oldest first. Items
	 * add amount highest first and lowest first at 3 and 4.
	 */
	public static final String[] listSortOrders = { "text01 COLLATE NOCASE", "inte04 DESC", "inte04 ASC" };
	public static final String[] itemSortOrders = { "text01 COLLATE NOCASE", "inte04 DESC", "inte04 ASC",
			"inte02 DESC", "inte02 ASC" };

	public int deletedListCount;
	public int deletedItemCount;

	private Context context;
	private DBAdapter db;

	public ExpnItemDbHelper(Context context, DBAdapter db) {
		this.context = context;
		this.db = db;
	}

	public long createList(String name, long date) {
		return db.insertL003(name, 0, 0, 0, 0L, date, 0L, LIST_TYPE);
	}

	public long duplicateList(long listId, String newName) {
		// The copy is dated now, not with the source list's date.
		long id = createList(newName, System.currentTimeMillis());
		// Items are copied only when the new list row was inserted with a positive id.
		if (id > 0) {
			// Every item of the source list, with no filter and no sort order.
			Cursor c = queryItems(DBAdapter.l003ExpnItemColumns, listId, "", null);
			int n = c.getCount();
			for (int i=0; i<n; i++) {
				c.moveToPosition(i);
				// Column 1 (label), column 3 (cents) and column 5 (time) go into a new item under
				// the new list id.
				db.insertL003(c.getString(1), 0, 0, c.getInt(3), id, c.getLong(5), 0L, ITEM_TYPE);
			}
			c.close();
		}
		return id;
	}

	/** Delete a list and all its items */
	public void deleteList(long listId) {
		// Items are removed through their inte03 link first, then the list row by its id.
		deletedItemCount = db.deleteL003ByInte03(listId);
		deletedListCount = db.deleteL003ById(listId);
		if (MyApp.debugMode) Log.e("Expn1", "Delete list: " + deletedListCount + ", items: " + deletedItemCount);
	}

	public Cursor getList(long listId) {
		return db.queryL003ById(DBAdapter.minimalColumns, listId);
	}

	public Cursor queryLists(String[] columns, String sortOrder) {
		return db.queryL003ByInte05Sorted(columns, LIST_TYPE, sortOrder);
	}

	/** All lists but the given one */
	public Cursor queryOtherLists(String[] columns, long listId, String sortOrder) {
		return db.queryL003ByInte05ExcludingId(columns, LIST_TYPE, listId, sortOrder);
	}

	public Cursor queryItems(String[] columns, long headerId, String filter, String sortOrder) {
		if (filter==null) filter = "";
		return db.queryL003ByInte05AndInte03(columns, ITEM_TYPE, headerId, filter, sortOrder);
	}

	public long addItem(long listId, String label, double amount, long time) {
		// The amount goes into inte02 as cents, listId into inte03 and time into inte04.
		return db.insertL003(label, 0, 0, FormatUtils.amountToCentsInt(amount), listId, time, 0L, ITEM_TYPE);
	}

	public int updateEntry(long itemId, String label, double amount) {
		return db.updateL003Text01Inte02(itemId, label, FormatUtils.amountToCents(amount));
	}

	public int updateAllTimes(long listId, long time) {
		// Sets the same time on every item of the list; the return value is the count from the
		// DBAdapter call.
		return db.updateL003Inte04ByInte03(listId, time);
	}

	public int updateAllAmounts(long listId, double amount) {
		return db.updateL003Inte02ByInte03(listId, FormatUtils.amountToCents(amount));
	}

	// fmt: 0 and 3 plain text, 1 CSV, 4 HTML
	public String exportHeaderText(int fmt, String title) {
		String s = "";
		switch (fmt) {
		case 0:
		case 3:
			s = "* Expense list: " + title + "\n";
			break;
		case 1:
			// The CSV header has no list title. exportListText leaves it out for fmt 1, so the
			// caller adds it.
			s = "\"expenseListTitle\",\"expenseItemNo\",\"expenseItem\",\"expenseAmount\",\"expenseDate\"\n";
			break;
		case 4:
			s = "* Expense list: " + title + "<br>";
			break;
		}
		return s;
	}

	public String exportListText(int fmt, long listId) {
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(context);
		// Items are exported in the order stored under expn_item_sort_order, which indexes
		// itemSortOrders.
		int sort = s.getInt("expn_item_sort_order", 0);

		StringBuffer buf = new StringBuffer();
		String listName = "";
		Cursor row = getList(listId);
		// If the list row is missing, its name stays empty.
		if (row.moveToFirst()) listName = row.getString(1);
		row.close();

		// the CSV header is added by the caller
		if (fmt!=1) buf.append(exportHeaderText(fmt, listName));

		Cursor c = queryItems(DBAdapter.l003ExpnItemColumns, listId, "", itemSortOrders[sort]);
		int n = c.getCount();
		for (int i=0; i<n; i++) {
			c.moveToPosition(i);
			String label = c.getString(1);
			String amount = FormatUtils.price.format(FormatUtils.centsToAmount(c.getLong(3)));
			long time = c.getLong(5);
			// Numbering starts at 1; a time of 0 or less gives an empty date.
			buf.append(exportRow(fmt, i + 1, listName, label, amount,
					time>0 ? FormatUtils.dateTimeFormat.format(time) : ""));
		}
		c.close();

		return buf.toString();
	}

	private String exportRow(int fmt, long count, String listName, String label, String amount, String date) {
		if (listName==null) listName = "";
		if (label==null) label = "";
		StringBuilder buf = new StringBuilder();
		switch (fmt) {
		case 0:
		case 3:
			// Item 2 labelled "Bus\nTaxi" becomes "2. Bus, Taxi", followed by two spaces and the
			// formatted amount, then the date in parentheses if there is one.
			buf.append(count + ". ").append(label.replace("\n", ", ")).append("  " + amount);
			if (date.length()>0) buf.append(" (" + date + ")");
			buf.append("\n");
			break;
		case 1:
			// Every field goes through quoteCsv, the item number too.
			buf.append(TextUtils2.quoteCsv(listName) + ",")
				.append(TextUtils2.quoteCsv("" + count) + ",")
				.append(TextUtils2.quoteCsv(label) + ",")
				.append(TextUtils2.quoteCsv(amount) + ",")
				.append(TextUtils2.quoteCsv(date) + "\n");
			break;
		case 4:
			// Only the label is HTML-encoded, after its newlines become commas; the amount and
			// date are appended as they are.
			buf.append(count + ". ").append(TextUtils.htmlEncode(label.replace("\n", ", "))).append("  " + amount);
			if (date.length()>0) buf.append(" (" + date + ")");
			buf.append("<br>");
			break;
		}
		// An fmt outside 0, 1, 3 and 4 yields an empty row.
		return buf.toString();
	}
}
