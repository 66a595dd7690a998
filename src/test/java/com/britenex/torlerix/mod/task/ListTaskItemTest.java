/*
 * Robolectric tests for the tasks of one list in ListTaskItem. Before every test a list named
 * Groceries is made in ListTaskHeader and its row is clicked. The header's controller is kept so a
 * test can stop and restart that screen. add() and check() act on the screen as a user would,
 * summary() reads tv_summary, and item() reads stored rows through itemEditor in _id order.
 */
package com.britenex.torlerix.mod.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.britenex.formsxpressdemo.R;
import com.torlerix.Ui;
import com.torlerix.data.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class ListTaskItemTest {

	/**
	 * Kept so a test can pause, stop and restart the header screen while the item screen is in
	 * front.
	 */
	private ActivityController<ListTaskHeader> headers;
	private ListTaskItem t;
	private ListView list;

	@Before
	public void openListFromTheHeaders() {
		headers = Ui.fromTop(31, ListTaskHeader.class);
		ListTaskHeader h = headers.get();
		shadowOf(h).clickMenuItem(0);
		Ui.enter("Groceries");
		Ui.click((ListView) h.findViewById(R.id.lv_01), 0);
		t = Ui.follow(h, ListTaskItem.class);
		assertEquals("Groceries", t.getTitle().toString());
		list = t.findViewById(R.id.lv_01);
	}

	private void add(String text) {
		t.newItemText.setText(text);
		t.findViewById(R.id.iv_add).performClick();
		Ui.idle();
	}

	/**
	 * Clicks the checkbox of the visible child at that index, so the row must be on screen.
	 */
	private void check(int position) {
		list.getChildAt(position).findViewById(R.id.cb_completed).performClick();
		Ui.idle();
	}

	private String summary() {
		return ((TextView) t.findViewById(R.id.tv_summary)).getText().toString();
	}

	/**
	 * Rows are ordered by _id, so positions follow the order of adding. The caller must close the
	 * cursor.
	 */
	private Cursor item(int position) {
		Cursor c = t.itemEditor.queryItemsSorted(DBAdapter.l003Columns, t.headerId, "", "_id");
		c.moveToPosition(position);
		return c;
	}

	@Test
	public void addsTask() {
		add("Milk");
		assertEquals("Milk", Ui.text(list, 0, R.id.tv_item));
		Cursor c = item(0);
		assertEquals("Milk", c.getString(1));
		c.close();
		assertEquals("0 / 1 completed", summary());
	}

	@Test
	public void checkAndUncheckFollowOnTheHeaderList() {
		add("Bread");
		add("Eggs");
		add("Milk");
		// The header screen is stopped before the check and restarted after it, so the 2/3
		// expected on its row must come from data read after the change.
		headers.pause().stop();
		check(0);
		Cursor c = item(0);
		// Column 3 holds 1 for a checked task.
		assertEquals(1, c.getInt(3));
		c.close();
		assertEquals("1 / 3 completed", summary());
		headers.restart().resume();
		ListView headerList = headers.get().findViewById(R.id.lv_01);
		assertEquals("2/3", Ui.text(headerList, 0, R.id.tv_02)); // open / all
		check(0);
		// Unchecking the same row brings the summary back to 0 of 3.
		assertEquals("0 / 3 completed", summary());
	}

	@Test
	public void editsTaskText() {
		add("Milk");
		Ui.click(list, 0);
		AlertDialog d = Ui.dialog();
		((EditText) d.findViewById(R.id.et_item)).setText("Oat milk");
		Ui.button(d, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Oat milk", Ui.text(list, 0, R.id.tv_item));
	}

	@Test
	public void setsDueDateAndTime() {
		add("Milk");
		Ui.context(list, 0, 103);
		// Month 5 is June because DatePicker months count from zero, so column 6 must format as
		// 2030-06-01 18:05 and the row must show some due text.
		AlertDialog date = Ui.picker(t, "mDueDateDialog");
		((android.widget.DatePicker) shadowOf(date).getView()).updateDate(2030, 5, 1);
		Ui.button(date, AlertDialog.BUTTON_POSITIVE);
		AlertDialog time = Ui.picker(t, "mDueTimeDialog");
		TimePicker picker = (TimePicker) shadowOf(time).getView();
		picker.setHour(18);
		picker.setMinute(5);
		Ui.button(time, AlertDialog.BUTTON_POSITIVE);
		Cursor c = item(0);
		assertEquals("2030-06-01 18:05", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getLong(6)));
		c.close();
		assertTrue(Ui.text(list, 0, R.id.tv_due).length() > 0);
	}

	@Test
	public void countersMoveTaskInPositionOrder() {
		// Index 6 sorts by position, and it is picked before A, B and C are added one at a time
		// through the menu dialog.
		shadowOf(t).clickMenuItem(41);
		Ui.pick(6); // position
		for (String s : new String[] { "A", "B", "C" }) {
			shadowOf(t).clickMenuItem(0);
			AlertDialog d = Ui.dialog();
			((EditText) d.findViewById(R.id.et_item)).setText(s);
			Ui.button(d, AlertDialog.BUTTON_POSITIVE);
		}
		Ui.click(list, 0);
		AlertDialog d = Ui.dialog();
		TextView counter = d.findViewById(R.id.tv_count);
		assertEquals("1", counter.getText().toString());
		// The counter starts at 1 for row 0. Three steps up give 2, 3 and 3, since it cannot pass
		// the last position, and one step down gives 2. Saving moves A to the second position, so
		// the order becomes B, A, C.
		d.findViewById(R.id.bt_02).performClick();
		d.findViewById(R.id.bt_02).performClick();
		d.findViewById(R.id.bt_02).performClick(); // stops at the last position
		assertEquals("3", counter.getText().toString());
		d.findViewById(R.id.bt_01).performClick();
		Ui.button(d, AlertDialog.BUTTON_POSITIVE);
		assertEquals("B", Ui.text(list, 0, R.id.tv_item));
		assertEquals("A", Ui.text(list, 1, R.id.tv_item));
		assertEquals("C", Ui.text(list, 2, R.id.tv_item));

		// editing a text in another sort order keeps the position
		shadowOf(t).clickMenuItem(41);
		Ui.pick(0); // name
		// In name order, row 2 is C. After it is renamed to Cat, it must still sit at row 2 once
		// position order is picked again.
		Ui.click(list, 2);
		d = Ui.dialog();
		((EditText) d.findViewById(R.id.et_item)).setText("Cat");
		Ui.button(d, AlertDialog.BUTTON_POSITIVE);
		shadowOf(t).clickMenuItem(41);
		Ui.pick(6);
		assertEquals("Cat", Ui.text(list, 2, R.id.tv_item));
	}

	@Test
	public void movesTaskToAnotherList() {
		// A second list is made directly to serve as the move target. Afterwards the task must be
		// gone from this list and counted once under that one.
		long other = t.itemEditor.addHeader("Hardware", 0);
		add("Milk");
		Ui.context(list, 0, 102);
		Ui.pick(0);
		assertEquals(0, list.getCount());
		Cursor c = t.itemEditor.queryItemsSorted(DBAdapter.l003Columns, other, "", null);
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void sortsOpenTasksFirst() {
		add("A");
		add("B");
		check(0);
		shadowOf(t).clickMenuItem(41);
		// With A checked, picking index 3 must put the open task B above the completed A.
		Ui.pick(3);
		assertEquals("B", Ui.text(list, 0, R.id.tv_item));
		assertEquals("A", Ui.text(list, 1, R.id.tv_item));
	}

	@Test
	public void hidesCompletedTasks() {
		add("A");
		add("B");
		check(0);
		shadowOf(t).clickMenuItem(42);
		// The filter picked here hides the checked A, leaving only B.
		Ui.pick(0);
		assertEquals(1, list.getCount());
		assertEquals("B", Ui.text(list, 0, R.id.tv_item));
	}

	@Test
	public void deletesTask() {
		add("Milk");
		Ui.context(list, 0, 105);
		Ui.ok();
		assertEquals(0, list.getCount());
		assertEquals("1 " + t.getString(R.string.share_items_deleted), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deletesSelectedTasksOnly() {
		add("A");
		add("B");
		add("C");
		shadowOf(t).clickMenuItem(90);
		// A first press with nothing selected only shows the toast. After rows 0 and 2 are
		// selected, the press and its confirmation remove A and C and leave B.
		t.findViewById(R.id.iv_05).performClick();
		assertEquals("No task selected", ShadowToast.getTextOfLatestToast());
		Ui.click(list, 0);
		Ui.click(list, 2);
		t.findViewById(R.id.iv_05).performClick();
		Ui.ok();
		assertEquals(1, list.getCount());
		assertEquals("B", Ui.text(list, 0, R.id.tv_item));
	}
}
