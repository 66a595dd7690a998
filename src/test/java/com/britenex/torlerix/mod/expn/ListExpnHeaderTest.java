/*
 * Robolectric tests for the expense list screen. Before every test the screen is opened afresh and
 * its list view is kept. Most tests then make one list holding one item through newList, run an
 * options-menu or context-menu action on row 0, and check what follows: the rows shown, rows read
 * back through listHelper, the latest toast, a CSV file in MyApp.exportDir or the text of a sent
 * intent. Rows written straight through listHelper reach the view only after listCursor is
 * requeried.
 */
package com.britenex.torlerix.mod.expn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TimePicker;

import com.britenex.formsxpressdemo.R;
import com.torlerix.Ui;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class ListExpnHeaderTest {

	private ListExpnHeader h;
	private ListView list;

	@Before
	public void openFromListTop() {
		h = Ui.fromTop(32, ListExpnHeader.class).get();
		list = h.findViewById(R.id.lv_01);
	}

	/**
	 * The menu path returns no id, so the new list is found as the row with the highest _id. Its
	 * single item of 12.5 is written straight to the database, which is why the requery is needed
	 * before rows show it. The id is returned for later database checks.
	 */
	private long newList(String name) {
		shadowOf(h).clickMenuItem(0);
		Ui.enter(name);
		Cursor c = h.listHelper.queryLists(DBAdapter.minimalColumns, "_id DESC");
		c.moveToFirst();
		long id = c.getLong(0);
		c.close();
		h.listHelper.addItem(id, "Taxi", 12.5, 0);
		h.listCursor.requery();
		return id;
	}

	@Test
	public void createsList() {
		newList("Trip");
		assertEquals("Trip", Ui.text(list, 0, R.id.tv_label));
		// With one item of 12.5, the row shows the count 1 in tv_01 and the sum with two decimals,
		// 12.50, in tv_02.
		assertEquals("1", Ui.text(list, 0, R.id.tv_01));
		assertEquals("12.50", Ui.text(list, 0, R.id.tv_02));
	}

	@Test
	public void renamesList() {
		newList("Trip");
		Ui.context(list, 0, 100);
		Ui.enter("Holiday");
		assertEquals("Holiday", Ui.text(list, 0, R.id.tv_label));
	}

	@Test
	public void deletesListWithItsItems() {
		long id = newList("Trip");
		Ui.context(list, 0, 101);
		Ui.ok();
		assertEquals(0, list.getCount());
		// Items are queried by the deleted list's id. A count of zero shows the items went with
		// the list, not only its header row.
		Cursor c = h.listHelper.queryItems(DBAdapter.l003ExpnItemColumns, id, "", null);
		assertEquals(0, c.getCount());
		c.close();
		assertEquals("1 items deleted with the list", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setsListDateAndTime() {
		long id = newList("Trip");
		Ui.context(list, 0, 102);
		// DatePicker months count from zero, so month 11 set below is December and column 2 must
		// format as 2031-12-24 20:00.
		AlertDialog date = Ui.picker(h, "mListDateDialog");
		((android.widget.DatePicker) shadowOf(date).getView()).updateDate(2031, 11, 24);
		Ui.button(date, AlertDialog.BUTTON_POSITIVE);
		AlertDialog time = Ui.picker(h, "mListTimeDialog");
		TimePicker picker = (TimePicker) shadowOf(time).getView();
		picker.setHour(20);
		picker.setMinute(0);
		Ui.button(time, AlertDialog.BUTTON_POSITIVE);
		Cursor c = h.listHelper.getList(id);
		c.moveToFirst();
		assertEquals("2031-12-24 20:00", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getLong(2)));
		c.close();
	}

	@Test
	public void sortsLists() {
		// Beta gets the smaller second argument, 1000 against 2000. Alpha starts on top, and once
		// the oldest-first order is picked Beta must move to row 0.
		h.listHelper.createList("Beta", 1000);
		h.listHelper.createList("Alpha", 2000);
		h.listCursor.requery();
		assertEquals("Alpha", Ui.text(list, 0, R.id.tv_label));
		shadowOf(h).clickMenuItem(41);
		Ui.pick(2); // date, oldest first
		assertEquals("Beta", Ui.text(list, 0, R.id.tv_label));
	}

	@Test
	public void showsCountOnlyAtDetailLevelZero() {
		newList("Trip");
		shadowOf(h).clickMenuItem(42);
		Ui.pick(0);
		assertEquals("1", Ui.text(list, 0, R.id.tv_01));
		// At detail level zero the count in tv_01 stays, while the amount view tv_02 is hidden
		// with GONE rather than emptied.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_02).getVisibility());
	}

	@Test
	public void exportsCsvToSdCard() throws Exception {
		newList("Trip");
		Ui.context(list, 0, 104);
		Ui.pick(0);
		Ui.waitFor(() -> !h.progressDialog.isShowing());
		// The file is read only once the progress dialog has stopped showing. It must start with a
		// quoted header column and hold a quoted row of title, 1, item name and amount.
		assertTrue(h.exportFileName.startsWith("Expense_"));
		String csv = new String(Files.readAllBytes(new File(MyApp.exportDir, h.exportFileName).toPath()), "UTF-8");
		assertTrue(csv, csv.startsWith("\"expenseListTitle\","));
		assertTrue(csv, csv.contains("\"Trip\",\"1\",\"Taxi\",\"12.50\""));
	}

	@Test
	public void emailsListAsText() throws Exception {
		newList("Trip");
		Ui.context(list, 0, 104);
		Ui.pick(1);
		Ui.waitFor(() -> !h.progressDialog.isShowing());
		Intent sent = shadowOf(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// The plain-text body has a title line and then one numbered line per item, with two
		// spaces before the amount.
		assertEquals("* Expense list: Trip\n1. Taxi  12.50\n", sent.getStringExtra(Intent.EXTRA_TEXT));
	}
}
