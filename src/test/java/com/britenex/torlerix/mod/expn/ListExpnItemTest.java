/*
 * Robolectric tests for the items of one expense list. open() reaches ListExpnItem the way a user
 * would, by making a list in ListExpnHeader and clicking its row, and keeps the screen and its
 * list view. add() fills the name and amount fields and clicks the add image. The tests check the
 * rows shown, the summary line in tv_summary, and the stored rows read through itemHelper with
 * item().
 */
package com.britenex.torlerix.mod.expn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.britenex.formsxpressdemo.R;
import com.torlerix.Ui;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class ListExpnItemTest {

	private ListExpnItem e;
	private ListView list;

	private void open() {
		ListExpnHeader h = Ui.fromTop(32, ListExpnHeader.class).get();
		shadowOf(h).clickMenuItem(0);
		Ui.enter("Trip");
		Ui.click((ListView) h.findViewById(R.id.lv_01), 0);
		// The title check confirms that the screen reached belongs to the list just made.
		e = Ui.follow(h, ListExpnItem.class);
		assertEquals("Trip", e.getTitle().toString());
		list = e.findViewById(R.id.lv_01);
	}

	private void add(String name, String amount) {
		e.nameInput.setText(name);
		e.amountInput.setText(amount);
		e.findViewById(R.id.iv_add).performClick();
		Ui.idle();
	}

	private String total() {
		return ((TextView) e.findViewById(R.id.tv_summary)).getText().toString();
	}

	/**
	 * Rows are ordered by _id, so a position matches the order in which items were added. The
	 * caller must close the cursor.
	 */
	private Cursor item(int position) {
		Cursor c = e.itemHelper.queryItems(DBAdapter.l003ExpnItemColumns, e.selectedHeaderId, "", "_id");
		c.moveToPosition(position);
		return c;
	}

	@Test
	public void addsExpenseWithAmount() {
		open();
		add("Taxi", "12.5");
		assertEquals("Taxi", Ui.text(list, 0, R.id.tv_01));
		assertEquals("12.50", Ui.text(list, 0, R.id.tv_03));
		Cursor c = item(0);
		// Amounts are stored in hundredths: 12.5 entered is kept as 1250 and shown as 12.50.
		assertEquals(1250, c.getLong(3));
		c.close();
	}

	@Test
	public void totalsInTheAppCurrency() {
		// The currency text ends with a space, which is why the total reads EUR 15.75, the sum of
		// 12.5 and 3.25.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("format_currency1", "EUR ").commit();
		open();
		add("Taxi", "12.5");
		add("Bus", "3.25");
		assertEquals("2 items   Total: EUR 15.75", total());
	}

	@Test
	public void setsDateAndTime() {
		open();
		add("Taxi", "12.5");
		Ui.context(list, 0, 103);
		// Month 2 is March because DatePicker months count from zero, so column 5 must format as
		// 2030-03-03 07:45.
		AlertDialog date = Ui.picker(e, "mItemDateDialog");
		((android.widget.DatePicker) shadowOf(date).getView()).updateDate(2030, 2, 3);
		Ui.button(date, AlertDialog.BUTTON_POSITIVE);
		AlertDialog time = Ui.picker(e, "mItemTimeDialog");
		TimePicker picker = (TimePicker) shadowOf(time).getView();
		picker.setHour(7);
		picker.setMinute(45);
		Ui.button(time, AlertDialog.BUTTON_POSITIVE);
		Cursor c = item(0);
		assertEquals("2030-03-03 07:45", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getLong(5)));
		c.close();
	}

	@Test
	public void editsExpense() {
		open();
		add("Taxi", "12.5");
		Ui.click(list, 0);
		AlertDialog d = Ui.dialog();
		((EditText) d.findViewById(R.id.et_label)).setText("Bus");
		((EditText) d.findViewById(R.id.et_amount)).setText("3");
		Ui.button(d, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Bus", Ui.text(list, 0, R.id.tv_01));
		// Replacing the amount with 3 leaves one item, so the total becomes 3.00 in the default
		// currency symbol.
		assertEquals("1 items   Total: " + MyApp.currencySymbol + "3.00", total());
	}

	@Test
	public void deletesExpense() {
		open();
		add("Taxi", "12.5");
		Ui.context(list, 0, 105);
		Ui.ok();
		assertEquals(0, list.getCount());
		assertEquals("0 items   Total: " + MyApp.currencySymbol + "0.00", total());
	}

	@Test
	public void updatesAllAmountsAfterConfirm() {
		open();
		add("Taxi", "12.5");
		add("Bus", "3");
		// Menu item 2 opens an amount dialog, and a confirmation follows its OK. Only then are
		// both items set to 5, giving a total of 10.00 and a toast that names the count 2.
		shadowOf(e).clickMenuItem(2);
		AlertDialog d = Ui.dialog();
		((EditText) d.findViewById(R.id.et_amount)).setText("5");
		Ui.button(d, AlertDialog.BUTTON_POSITIVE);
		Ui.ok();
		assertEquals("2 " + e.getString(R.string.share_items_updated), ShadowToast.getTextOfLatestToast());
		assertEquals("2 items   Total: " + MyApp.currencySymbol + "10.00", total());
	}
}
