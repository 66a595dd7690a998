/*
 * Robolectric tests for the task list screen ListTaskHeader, which is opened afresh before every
 * test. newList makes a list through the options menu and adds its items straight through
 * taskHelper, and itemCount counts a list's items in the database. The tests drive options-menu
 * and context-menu actions on row 0. They check the rows, the header rows read back, the sort
 * preference, export files, sent intents, a Google Drive upload to the GoogleServerRule server,
 * and a pinned shortcut.
 */
package com.britenex.torlerix.mod.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TimePicker;

import com.britenex.formsxpressdemo.R;
import com.torlerix.Ui;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;

import google.server.GoogleServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListTaskHeaderTest {

	/**
	 * Only the Drive upload test uses this server; it reads what the server received under
	 * getRoot().
	 */
	@Rule public GoogleServerRule google = new GoogleServerRule();
	private ListTaskHeader h;
	private ListView list;

	@Before
	public void openFromListTop() {
		h = Ui.fromTop(31, ListTaskHeader.class).get();
		list = h.findViewById(R.id.lv_01);
	}

	/**
	 * The menu path returns no id, so the list is found as the row with the highest _id. Each
	 * extra argument becomes one item written directly, which is why headerCursor must be
	 * requeried before rows show them. The id is returned for database checks.
	 */
	private long newList(String name, String... items) {
		shadowOf(h).clickMenuItem(0);
		Ui.enter(name);
		Cursor c = h.taskHelper.queryHeaders(DBAdapter.l003SummaryColumns, "_id DESC");
		c.moveToFirst();
		long id = c.getLong(0);
		c.close();
		for (String item : items) h.taskHelper.addItem(id, item, 0);
		h.headerCursor.requery();
		return id;
	}

	private int itemCount(long headerId) {
		// Counts the list's item rows in the database, independent of what the screen shows, and
		// closes the cursor before returning.
		Cursor c = h.taskHelper.queryItemsSorted(DBAdapter.l003Columns, headerId, "", null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void createsList() {
		newList("Groceries");
		assertEquals(1, list.getCount());
		assertEquals("Groceries", Ui.text(list, 0, R.id.tv_label));
	}

	@Test
	public void renamesList() {
		long id = newList("Groceries");
		Ui.context(list, 0, 100);
		Ui.enter("Food");
		assertEquals("Food", Ui.text(list, 0, R.id.tv_label));
		Cursor c = h.taskHelper.getHeader(id);
		c.moveToFirst();
		assertEquals("Food", c.getString(1));
		c.close();
	}

	@Test
	public void duplicatesListWithItsItems() {
		newList("Groceries", "Milk", "Eggs");
		Ui.context(list, 0, 103);
		Ui.enter("Copy");
		// The copy adds a second row and is expected at row 0 with both items. Both items are
		// still open, so that row reads 2/2.
		assertEquals(2, list.getCount());
		assertEquals("Copy", Ui.text(list, 0, R.id.tv_label));
		// The id is taken from the copy's list position, so the count proves the items were copied
		// rather than counting the original's.
		assertEquals(2, itemCount(list.getItemIdAtPosition(0)));
		assertEquals("2/2", Ui.text(list, 0, R.id.tv_02));
	}

	@Test
	public void deletesListWithItsItems() {
		long id = newList("Groceries", "Milk");
		Ui.context(list, 0, 101);
		Ui.ok();
		assertEquals(0, list.getCount());
		// Counting by the deleted list's id shows that its item rows went too, and the toast names
		// that count, 1.
		assertEquals(0, itemCount(id));
		assertEquals("1 items deleted with the list", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setsListDateAndTime() {
		long id = newList("Groceries");
		Ui.context(list, 0, 102);
		// Month 0 is January because DatePicker months count from zero, so header column 2 must
		// format as 2030-01-15 09:30.
		AlertDialog date = Ui.picker(h, "mListDateDialog");
		((android.widget.DatePicker) shadowOf(date).getView()).updateDate(2030, 0, 15);
		Ui.button(date, AlertDialog.BUTTON_POSITIVE);
		AlertDialog time = Ui.picker(h, "mListTimeDialog");
		TimePicker picker = (TimePicker) shadowOf(time).getView();
		picker.setHour(9);
		picker.setMinute(30);
		Ui.button(time, AlertDialog.BUTTON_POSITIVE);
		Cursor c = h.taskHelper.getHeader(id);
		c.moveToFirst();
		assertEquals("2030-01-15 09:30", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getLong(2)));
		c.close();
	}

	@Test
	public void sortsLists() {
		// Beta gets 1000 and Alpha 2000 as the second argument. Alpha starts on top, and after the
		// oldest-first order is picked Beta moves to row 0.
		h.taskHelper.addHeader("Beta", 1000);
		h.taskHelper.addHeader("Alpha", 2000);
		h.headerCursor.requery();
		assertEquals("Alpha", Ui.text(list, 0, R.id.tv_label));
		shadowOf(h).clickMenuItem(41);
		Ui.pick(2); // date, oldest first
		assertEquals("Beta", Ui.text(list, 0, R.id.tv_label));
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(h).getInt("todo_sort_order", 0));
	}

	@Test
	public void showsOpenCountAtDetailLevelZero() {
		newList("Groceries", "Milk");
		shadowOf(h).clickMenuItem(42);
		Ui.pick(0);
		View row = list.getChildAt(0);
		assertEquals("1", Ui.text(list, 0, R.id.tv_01));
		// At detail level zero, tv_01 still shows 1 for the one open item, while the tv_02 ratio
		// is hidden with GONE.
		assertEquals(View.GONE, row.findViewById(R.id.tv_02).getVisibility());
	}

	@Test
	public void exportsCsvToSdCard() throws Exception {
		newList("Groceries", "Milk");
		Ui.context(list, 0, 104);
		Ui.pick(0);
		Ui.waitFor(() -> !h.progressDialog.isShowing());
		File file = new File(MyApp.exportDir, h.exportFileName);
		assertTrue(h.exportFileName.startsWith("Task_"));
		String csv = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(csv, csv.startsWith("\"taskListTitle\","));
		// The unchecked item is written as "No " with its trailing space. The success toast is
		// checked as well.
		assertTrue(csv, csv.contains("\"Groceries\",\"1\",\"Milk\",\"No \""));
		assertEquals(h.getString(R.string.share_m_exp1_sdcard_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emailsListAsText() throws Exception {
		newList("Groceries", "Milk");
		Ui.context(list, 0, 104);
		Ui.pick(1);
		Ui.waitFor(() -> !h.progressDialog.isShowing());
		Intent sent = shadowOf(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("Groceries", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		// The subject carries the list name, and the body has one numbered line per task.
		assertEquals("* Task list: Groceries\n1. _  Milk\n", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void emailsListAsCsvAttachment() throws Exception {
		newList("Groceries", "Milk");
		Ui.context(list, 0, 104);
		Ui.pick(2);
		Ui.waitFor(() -> !h.progressDialog.isShowing());
		// The CSV goes out wrapped in a chooser, so the sending intent is read from its
		// EXTRA_INTENT. Its stream URI must point at the exported file, and that file must exist.
		Intent chooser = shadowOf(h).getNextStartedActivity();
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri csv = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(new File(MyApp.exportDir, h.exportFileName).getPath(), csv.getPath());
		assertTrue(new File(csv.getPath()).isFile());
	}

	@Test
	public void uploadsCsvToGoogleDriveAfterSignIn() throws Exception {
		newList("Groceries", "Milk");
		Ui.context(list, 0, 104);
		Ui.pick(3);
		// Without a token the first try shows the sign-in dialog instead of exporting. After a
		// token is fetched with an issued code, the same action is repeated.
		assertEquals(h.getString(R.string.share_m_google_signin_title), shadowOf((AlertDialog) Ui.dialog()).getTitle());
		h.authHelper.fetchToken(google.server.issueCode());
		Ui.context(list, 0, 104);
		Ui.pick(3);
		// The success toast ends the wait. The uploaded file is named from "Tasks. " followed by
		// the list name.
		Ui.waitFor(() -> h.getString(R.string.share_m_exp1_gdoc_success).equals(ShadowToast.getTextOfLatestToast())); // the CSV file, then its upload
		assertTrue(new File(google.getRoot(), "drive/FormsXprDemo/Tasks. Groceries").isFile());
	}

	@Test
	public void pinsHomeScreenShortcutToTheList() {
		long id = newList("Groceries");
		Ui.context(list, 0, 105);
		List<ShortcutInfo> pinned = h.getSystemService(ShortcutManager.class).getPinnedShortcuts();
		assertEquals(1, pinned.size());
		Intent open = pinned.get(0).getIntent();
		assertEquals(ListTaskItem.class.getName(), open.getComponent().getClassName());
		// The default of -1 makes a missing extra fail the check instead of matching.
		assertEquals(id, open.getLongExtra("mSelectedHeaderId", -1));
	}
}
