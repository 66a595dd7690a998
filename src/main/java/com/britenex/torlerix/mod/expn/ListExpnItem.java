/*
 * Shows the expenses of one list, chosen by the mSelectedHeaderId extra, with a running total. It
 * handles adding, editing, duplicating, moving, re-dating and deleting items, plus bulk updates of
 * every item's amount or date. onCreate opens the database, loads the list name and settings, then
 * queries the items into an ItemCursorAdapter. Most actions go through showDialog ids to
 * onCreateDialog, and the listener classes read the selected* and bulk* fields set beforehand.
 * listMode switches between normal use and a selection mode, where a bar replaces the toolbar and
 * delete acts on the checked rows.
 */
package com.britenex.torlerix.mod.expn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;
import com.britenex.share.mod.dialog.datetimepicker.DatePickerDialog;
import com.britenex.share.mod.dialog.datetimepicker.TimePickerDialog;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.FormatUtils;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.SelectionBarView;
import com.torlerix.data.MyApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ListExpnItem extends android.support.v7.app.AppCompatActivity {

	/**
	 * Dialog ids for showDialog. Dialogs whose text depends on current fields are removed before
	 * each show so they are rebuilt.
	 */
	private static final int DIALOG_SETTINGS = 1;
	private static final int DIALOG_RENAME = 2;
	private static final int DIALOG_BULK_AMOUNT = 3;
	private static final int DIALOG_CONFIRM = 4;
	private static final int DIALOG_DELETE_LIST = 5;
	private static final int DIALOG_MOVE = 6;
	private static final int DIALOG_DELETE = 7;
	private static final int DIALOG_SORT = 8;
	private static final int DIALOG_DISPLAY = 9;

	/** UX **/
	Toolbar toolbar;
	private ListView itemList;
	private TextView noDataText;
	private TextView totalText;
	private LinearLayout newItemLayout;
	EditText nameInput, amountInput;
	private ImageView addButton;
	private SelectionBarView itemRatingView;
	DatePickerDialog dateDialog, bulkDateDialog;

	/** Utilities **/
	DBAdapter itemDb;
	ExpnItemDbHelper itemHelper;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/** Dynamic data **/
	long selectedHeaderId;
	/**
	 * Stays empty if the list id has no row, which gives a blank title.
	 */
	String listName = "";	// list name
	Cursor itemCursor;
	ItemCursorAdapter itemAdapter;
	/**
	 * Other lists offered by the move dialog. It stays open while that dialog is built and is
	 * closed on the next move or in onDestroy.
	 */
	private Cursor listCursor;
	/**
	 * 0 is normal mode and 1 is selection mode.
	 */
	int listMode = 0;
	int detailLevel, sortOrder;

	int selectedPosition;
	/**
	 * -1 means no item, and the settings dialog then treats the edit as adding a new one.
	 */
	long selectedItemId = -1;
	String selectedItemLabel;
	double selectedItemAmount;
	long selectedItemTime;
	/**
	 * Date chosen in the item date picker, used to seed the following time picker.
	 */
	long pickedDate;

	/**
	 * bulkMessage only tests for 23, so any other value reads as a date update.
	 */
	int bulkAction;	// 23 amounts, 24 times
	double bulkAmount;
	long bulkTime;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Without extras the id stays 0.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			selectedHeaderId = extras.getLong("mSelectedHeaderId");
		}
		if (MyApp.debugMode) Log.e("ListExpnItem", "Extras: " + selectedHeaderId);

		itemDb = new DBAdapter(this);
		itemHelper = new ExpnItemDbHelper(this, itemDb);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		setupViews();
		itemList.setOnItemClickListener(new ItemClickListener(this));
		itemList.setOnCreateContextMenuListener(new ItemContextMenuListener(this));
		addButton.setOnClickListener(new ItemAddClickListener(this));

		// The database must be open before loadList and refreshList query it. The views and
		// listeners are set up first so refreshList has a ListView to fill.
		itemDb.open();

		loadSettings();
		loadList();
		refreshList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Both cursors are closed before the database.
		if (itemCursor != null) itemCursor.close();
		if (listCursor != null) listCursor.close();
		itemDb.close();
	}

	@Override
	public void onBackPressed() {
		// In selection mode Back leaves that mode instead of closing the screen.
		if (listMode == 1) {
			toggleSelectionMode();
		} else {
			super.onBackPressed();
		}
	}

	public void loadSettings() {
		// Uses its own keys, separate from the list screen, with defaults 0 and 1. sortOrder
		// indexes itemSortOrders.
		sortOrder = prefs.getInt("expn_item_sort_order", 0);
		detailLevel = prefs.getInt("expn_item_detail_level", 1);
	}

	public void setupViews() {
		setContentView(R.layout.mod_expn_list_item);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		android.support.v7.app.ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);

		LinearLayout selectionBar = (LinearLayout) findViewById(R.id.ll_sb);
		// The selection bar starts hidden and is shown only by toggleSelectionMode.
		itemRatingView = new SelectionBarView(this, selectionBar);
		itemRatingView.hide();

		newItemLayout = (LinearLayout) findViewById(R.id.ll_new);
		nameInput = (EditText) findViewById(R.id.et_label);
		amountInput = (EditText) findViewById(R.id.et_amount);
		addButton = (ImageView) findViewById(R.id.iv_add);
		totalText = (TextView) findViewById(R.id.tv_summary);
		itemList = (ListView) findViewById(R.id.lv_01);
		noDataText = (TextView) findViewById(R.id.tv_nodata);
		noDataText.setText("No expense found.\n\nType a name and an amount and tap the add button");
		itemList.setEmptyView(noDataText);
	}

	public void loadList() {
		Cursor c = itemHelper.getList(selectedHeaderId);
		// Column 1 of the list row holds the name. With no row, the previous name is kept.
		if (c.moveToFirst()) {
			listName = c.getString(1);
		}
		c.close();
		setTitle(listName);
	}

	/** New query with the sort order and a new adapter with the detail level */
	public void refreshList() {
		// The old cursor is closed before replacement, and a new adapter is built so a new
		// detailLevel applies.
		if (itemCursor != null) itemCursor.close();
		itemCursor = itemHelper.queryItems(DBAdapter.l003ExpnItemColumns, selectedHeaderId, "",
				ExpnItemDbHelper.itemSortOrders[sortOrder]);
		itemAdapter = new ItemCursorAdapter(this, R.layout.mod_expn_list_item_detail, itemCursor, detailLevel);
		itemList.setAdapter(itemAdapter);
		refreshTotal();
	}

	public void refreshViews() {
		// Requery keeps the adapter and its selection. The total, title and selection counts are
		// then refreshed to match.
		itemCursor.requery();
		refreshTotal();
		setTitle(listName);
		if (listMode == 1) updateSelectionInfo();
	}

	/** Sum of the list's amounts in the app's currency */
	public void refreshTotal() {
		// A separate unsorted query that reads only the amount column, stored as whole cents.
		Cursor c = itemHelper.queryItems(new String[] { "_id", "inte02" }, selectedHeaderId, "", null);
		int n = c.getCount();
		long cents = 0;
		// Summing in cents as a long avoids rounding: 1250 and 399 give 1649, which centsToAmount
		// turns into 16.49 before formatting. An empty list shows 0 items and a zero total.
		for (int i = 0; i < n; i++) {
			c.moveToPosition(i);
			cents = cents + c.getLong(1);
		}
		c.close();
		String total = FormatUtils.formatAmount(MyApp.languageCode, MyApp.currencySymbol, FormatUtils.centsToAmount(cents));
		totalText.setText(n + " items   Total: " + total);
	}

	/* Menus */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuItem mi;
		// Ids 90 and 0 are toolbar actions, 1 to 4 sit in the overflow group, and 41 and 42 sit in
		// the settings submenu.
		mi = menu.add(0, 90, 1, R.string.share_select);
		mi.setIcon(R.drawable.ic_md_check_l);
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		mi = menu.add(0, 0, 1, R.string.share_new);
		mi.setIcon(R.drawable.ic_md_add_l);
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		menu.add(1, 1, 2, R.string.share_m_task_rename_list);
		menu.add(1, 2, 2, "Update all amounts");
		menu.add(1, 3, 2, "Update all dates");
		menu.add(1, 4, 2, R.string.share_m_task_delete_list);

		SubMenu subMenu = menu.addSubMenu(0, 40, 3, R.string.share_scr_settings).setIcon(R.drawable.ic_md_scrset_l);
		subMenu.add(1, 42, 5, R.string.share_display_option);
		subMenu.add(1, 41, 6, R.string.share_sort_option);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case 90:
			toggleSelectionMode();
			break;
		case 0:
			// Resetting the selection to -1 makes the settings dialog open empty with the new-item
			// title.
			selectedItemId = -1;
			selectedItemLabel = "";
			selectedItemAmount = 0;
			showItemSettings();
			break;
		case 1:
			removeDialog(DIALOG_RENAME);
			showDialog(DIALOG_RENAME);
			break;
		case 2:
			removeDialog(DIALOG_BULK_AMOUNT);
			showDialog(DIALOG_BULK_AMOUNT);
			break;
		case 3:
			showBulkDateDialog();
			break;
		case 4:
			// Shown without removal, since its message never changes.
			showDialog(DIALOG_DELETE_LIST);
			break;
		case 41:
			showDialog(DIALOG_SORT);
			break;
		case 42:
			showOptions();
			break;
		}
		// Returns true for every id.
		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 102: // move to another list
			// The other lists must be queried before showDialog, because createMoveDialog reads
			// listCursor. The old cursor is closed first.
			if (listCursor != null) listCursor.close();
			listCursor = itemHelper.queryOtherLists(DBAdapter.minimalColumns, selectedHeaderId,
					ExpnItemDbHelper.listSortOrders[0]);
			if (listCursor.getCount() > 0) {
				// Removed first so the dialog is rebuilt from the new query.
				removeDialog(DIALOG_MOVE);
				showDialog(DIALOG_MOVE);
			} else {
				Toast.makeText(this, "No other expense list", Toast.LENGTH_SHORT).show();
			}
			break;
		case 103: // change date
			showDateDialog();
			break;
		case 104: // duplicate
			// Duplicating copies the selected label, amount and time into the same list. An id of
			// 0 or less means the insert failed, and the view is refreshed either way.
			long id = itemHelper.addItem(selectedHeaderId, selectedItemLabel, selectedItemAmount, selectedItemTime);
			if (id <= 0) {
				Toast.makeText(this, R.string.share_creation_failed, Toast.LENGTH_LONG).show();
			}
			refreshViews();
			break;
		case 105: // delete
			removeDialog(DIALOG_DELETE);
			showDialog(DIALOG_DELETE);
			break;
		}
		return true;
	}

	/* Dialogs */

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_SETTINGS:
			return createSettingsDialog();
		case DIALOG_RENAME:
			// Prefilled with the current list name.
			EditText nameField = new EditText(this);
			nameField.setSingleLine();
			nameField.setText(listName);
			return new AlertDialog.Builder(this)
					.setTitle(R.string.share_m_task_rename_list)
					.setView(nameField)
					.setPositiveButton(R.string.share_ok, new RenameClickListener(this, nameField))
					.setNegativeButton(R.string.share_cancel, null)
					.create();
		case DIALOG_BULK_AMOUNT:
			// The bulk amount entry comes from an inflated layout, and the OK listener gets its
			// amount field.
			View layout = LayoutInflater.from(this).inflate(R.layout.mod_expn_reset_et1, null);
			EditText amountField = (EditText) layout.findViewById(R.id.et_amount);
			return new AlertDialog.Builder(this)
					.setTitle("Update all amounts")
					.setView(layout)
					.setPositiveButton(R.string.share_ok, new BulkAmountListener(this, amountField))
					.setNegativeButton(R.string.share_cancel, null)
					.create();
		case DIALOG_CONFIRM:
			// The message is built from bulkAction, bulkAmount and bulkTime at creation, which is
			// why confirmBulkUpdate removes this dialog first.
			return new AlertDialog.Builder(this)
					.setTitle(R.string.share_update)
					.setMessage(bulkMessage())
					.setPositiveButton(R.string.share_ok, new ItemUpdateConfirmListener(this))
					.setNegativeButton(R.string.share_cancel, null)
					.create();
		case DIALOG_DELETE_LIST:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.share_m_task_delete_list)
					.setMessage("This list and all its items will be deleted.")
					.setPositiveButton(R.string.share_ok, new DeleteListClickListener(this))
					.setNegativeButton(R.string.share_cancel, null)
					.create();
		case DIALOG_MOVE:
			return createMoveDialog();
		case DIALOG_DELETE:
			// In selection mode the message covers all checked rows; otherwise it names the single
			// item.
			return new AlertDialog.Builder(this)
					.setTitle(R.string.share_delete)
					.setMessage(listMode == 1 ? "Selected items will be deleted." : "\"" + selectedItemLabel + "\" will be deleted.")
					.setPositiveButton(R.string.share_ok, new ItemDeleteListener(this))
					.setNegativeButton(R.string.share_cancel, null)
					.create();
		case DIALOG_SORT:
			// The neutral button gives a way from the sort choice to the display options.
			return new AlertDialog.Builder(this)
					.setTitle(R.string.share_sort_option)
					.setSingleChoiceItems(R.array.shr_m_expn_item_sort_order, sortOrder, new SortOrderClickListener(this))
					.setNeutralButton(R.string.share_display_option, new OptionClickListener(this))
					.setNegativeButton(R.string.share_close, null)
					.create();
		case DIALOG_DISPLAY:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.share_display_option)
					.setSingleChoiceItems(R.array.shr_m_expn_item_disp_option, detailLevel, new ItemDetailLevelListener(this))
					.setNegativeButton(R.string.share_close, null)
					.create();
		}
		// Unknown ids return null.
		return null;
	}

	public AlertDialog createSettingsDialog() {
		View layout = LayoutInflater.from(this).inflate(R.layout.mod_expn_diag_et1, null);
		EditText labelField = (EditText) layout.findViewById(R.id.et_label);
		EditText valueField = (EditText) layout.findViewById(R.id.et_amount);
		// Only an existing item is prefilled, and its amount is shown through decimal2.
		if (selectedItemId != -1) {
			labelField.setText(selectedItemLabel);
			valueField.setText(FormatUtils.decimal2.format(selectedItemAmount));
		}

		// OK passes both fields to SaveItemClickListener, while Cancel runs RefreshClickListener
		// rather than simply closing.
		return new AlertDialog.Builder(this)
				.setTitle(selectedItemId == -1 ? R.string.share_new_item : R.string.share_edit)
				.setView(layout)
				.setPositiveButton(R.string.share_ok, new SaveItemClickListener(this, labelField, valueField))
				.setNegativeButton(R.string.share_cancel, new RefreshClickListener(this))
				.create();
	}

	public AlertDialog createMoveDialog() {
		// Copies ids and names in cursor order, so the index the dialog reports maps straight to
		// ids; picking the third name sends ids[2].
		int n = listCursor.getCount();
		String[] names = new String[n];
		long[] ids = new long[n];
		for (int i = 0; i < n; i++) {
			listCursor.moveToPosition(i);
			ids[i] = listCursor.getLong(0);
			names[i] = listCursor.getString(1);
		}

		return new AlertDialog.Builder(this)
				.setTitle(R.string.share_m_task_move_item_to_other)
				.setItems(names, new MoveToListListener(this, ids))
				.setNegativeButton(R.string.share_cancel, null)
				.create();
	}

	private String bulkMessage() {
		// Worked cases: bulkAction 23 gives the set-all-amounts message. Any other value gives a
		// date message: a positive bulkTime sets all dates to it, and 0 or less clears them.
		if (bulkAction == 23) {
			return "The amount of all items will be set to "
					+ FormatUtils.formatAmount(MyApp.languageCode, MyApp.currencySymbol, bulkAmount) + ".";
		}
		if (bulkTime > 0) {
			return "The date of all items will be set to " + DateUtils2.formatDateTime(bulkTime) + ".";
		}
		return "The date of all items will be cleared.";
	}

	public void showItemSettings() {
		// Removed first so the dialog is rebuilt for the current selectedItemId.
		removeDialog(DIALOG_SETTINGS);
		showDialog(DIALOG_SETTINGS);
	}

	public void showOptions() {
		showDialog(DIALOG_DISPLAY);
	}

	public void confirmBulkUpdate() {
		removeDialog(DIALOG_CONFIRM);
		showDialog(DIALOG_CONFIRM);
	}

	public void showDateDialog() {
		Calendar c = Calendar.getInstance();
		// An item without a time opens the picker on today.
		if (selectedItemTime > 0) c.setTimeInMillis(selectedItemTime);
		dateDialog = DatePickerDialog.newInstance(new ItemDateListener(this),
				c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
		dateDialog.setOptions(true, true, true);
		dateDialog.show(getFragmentManager(), "mItemDateDialog");
	}

	public void showTimeDialog() {
		Calendar c = Calendar.getInstance();
		// When the item already had a time, the clock starts from pickedDate; otherwise it starts
		// from now. A 24-hour clock is used when timeFormatIndex is 1.
		if (selectedItemTime > 0) c.setTimeInMillis(pickedDate);
		TimePickerDialog timeDialog = TimePickerDialog.newInstance(new ItemTimeListener(this),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), MyApp.timeFormatIndex == 1, false);
		timeDialog.setOptions(true, true, true);
		timeDialog.show(getFragmentManager(), "mItemTimeDialog");
	}

	public void showBulkDateDialog() {
		// The bulk pickers always start from the current date and time, since they apply to every
		// item.
		Calendar c = Calendar.getInstance();
		bulkDateDialog = DatePickerDialog.newInstance(new BulkDateListener(this),
				c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
		bulkDateDialog.setOptions(true, true, true);
		bulkDateDialog.show(getFragmentManager(), "mBulkDateDialog");
	}

	public void showBulkTimeDialog() {
		Calendar c = Calendar.getInstance();
		TimePickerDialog timeDialog = TimePickerDialog.newInstance(new BulkTimeListener(this),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), MyApp.timeFormatIndex == 1, false);
		timeDialog.setOptions(true, true, true);
		timeDialog.show(getFragmentManager(), "mBulkTimeDialog");
	}

	/* Selection mode */

	public void toggleSelectionMode() {
		// Entering selection mode hides the toolbar and the add row so the selection bar takes
		// their place.
		if (listMode == 0) {
			listMode = 1;
			toolbar.setVisibility(View.GONE);
			newItemLayout.setVisibility(View.GONE);
			itemRatingView.show();
			updateSelectionInfo();
		} else {
			listMode = 0;
			toolbar.setVisibility(View.VISIBLE);
			newItemLayout.setVisibility(View.VISIBLE);
			itemRatingView.hide();
			// Leaving clears the marks and redraws, so no row stays checked.
			itemAdapter.clearSelection();
			itemAdapter.notifyDataSetChanged();
		}
	}

	public void updateSelectionInfo() {
		List<Integer> selectedList = itemAdapter.getSelectedPositions();
		// A null selection counts as none. The bar shows selected against total rows, e.g. 3 of
		// 10.
		int countSelected = selectedList != null ? selectedList.size() : 0;
		itemRatingView.setCounts(countSelected, itemCursor.getCount());
	}

	public void selectAll() {
		int countTotal = itemCursor.getCount();
		int countSelected = itemAdapter.getSelectedPositions().size();

		// Works as a toggle: it clears first, then toggles every row on if not all rows were
		// selected. With 3 of 10 selected, all 10 end up checked; with 10 of 10, none remain. The
		// clear is needed because toggleSelection flips each row.
		itemAdapter.clearSelection();
		if (countSelected < countTotal) {
			for (int i = 0; i < countTotal; i++) itemAdapter.toggleSelection(i);
		}
		itemAdapter.notifyDataSetChanged();
		updateSelectionInfo();
	}

	public void onSelectionAction(int viewId) {
		// Only the delete icon needs a selection, and the bar's count of 0 blocks it with a
		// message.
		if (viewId == R.id.iv_05 && itemRatingView.current <= 0) {
			Toast.makeText(this, "No item selected", Toast.LENGTH_SHORT).show();
			return;
		}

		switch (viewId) {
		case R.id.iv_01:
			toggleSelectionMode();
			break;
		case R.id.tv_01:
			selectAll();
			break;
		case R.id.iv_05:
			removeDialog(DIALOG_DELETE);
			showDialog(DIALOG_DELETE);
			break;
		}
	}

	/** Deletes the selected items (selection mode) or the selected item */
	public void deleteItems() {
		List<Long> ids = new ArrayList<Long>();
		// Positions are turned into row ids before any delete, since deleting changes the rows and
		// positions would no longer match.
		if (listMode == 1) {
			List<Integer> selectedList = itemAdapter.getSelectedPositions();
			for (int i = 0; i < selectedList.size(); i++) {
				itemCursor.moveToPosition(selectedList.get(i));
				ids.add(itemCursor.getLong(0));
			}
			itemAdapter.clearSelection();
		} else {
			// Outside selection mode, the single item from the context menu is deleted.
			ids.add(selectedItemId);
		}

		int count = 0;
		for (int i = 0; i < ids.size(); i++) {
			// count adds the value returned by each delete, so the message reports the rows
			// actually removed.
			count += itemDb.deleteL003ById(ids.get(i));
		}
		// Reset so a later action does not target the deleted item.
		selectedItemId = -1;

		Toast.makeText(this, count + " " + getString(R.string.share_items_deleted), Toast.LENGTH_SHORT).show();
		refreshViews();
	}
}
