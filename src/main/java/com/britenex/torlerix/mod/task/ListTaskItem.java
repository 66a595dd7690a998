/*
 * Shows the tasks of a single list, whose id arrives as the "mSelectedHeaderId" extra, with an
 * inline add bar, a completed count, sort and display options, context actions and a
 * multi-selection mode. onCreate opens the DBAdapter, loads preferences and the list title, then
 * applyDisplayOptions calls reloadList, which builds the cursor, the TaskItemAdapter and the
 * summary line. The activity holds the state its listeners share: selectedId (-1 means a new item
 * or none), selectedPosition, selectedTitle, dueDate and pickedDate are set before the edit,
 * due-date and delete dialogs open, and the listeners call back into methods here. viewMode 0 is
 * the normal view and 1 the selection mode, which Back leaves before the activity finishes.
 */
package com.britenex.torlerix.mod.task;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;
import com.britenex.share.mod.dialog.datetimepicker.DatePickerDialog;
import com.britenex.share.mod.dialog.datetimepicker.TimePickerDialog;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.SelectionBarView;
import com.torlerix.data.MyApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ListTaskItem extends android.support.v7.app.AppCompatActivity {

	/** Display options: hide completed tasks, show the input bar */
	static final String[] OPTION_KEYS = { "todo_item_hide_done", "todo_item_show_input" };
	private static final boolean[] OPTION_DEFAULTS = { false, true };

	private static final int DIALOG_EDIT = 1;
	private static final int DIALOG_EDIT_POSITION = 2;
	private static final int DIALOG_MOVE = 3;
	private static final int DIALOG_DELETE = 4;
	private static final int DIALOG_SORT = 5;
	private static final int DIALOG_DISPLAY = 6;
	private static final int DIALOG_CHECK = 7;

	/** UX **/
	Toolbar toolbar;
	private ListView itemList;
	private TextView noDataText;
	private TextView summaryText;
	private LinearLayout newItemLayout;
	EditText newItemText;
	private ImageView addButton;
	private SelectionBarView itemRatingView;
	DatePickerDialog dateDialog;

	/** Utilities **/
	DBAdapter itemDb;
	TaskHelper itemEditor;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/** Dynamic data **/
	long headerId;
	String headerTitle = "";
	Cursor itemCursor;
	TaskItemAdapter itemAdapter;
	Cursor headerCursor;
	/**
	 * 0 is the normal view and 1 the multi-selection mode with the selection bar.
	 */
	int viewMode = 0;
	int sortOrder;
	/**
	 * Passed directly to the display dialog as its checked states.
	 */
	boolean[] optionChecked = new boolean[OPTION_KEYS.length];

	/**
	 * -1 marks "no item": the edit dialogs then create a new task instead of changing one.
	 */
	long selectedId = -1;
	int selectedPosition;
	String selectedTitle;
	long dueDate;
	long pickedDate;
	/**
	 * Zero-based; the position dialog shows it plus one.
	 */
	int originalPosition;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without the extra, headerId stays 0.
			headerId = extras.getLong("mSelectedHeaderId");
		}
		if (MyApp.debugMode) Log.e("ListTaskItem", "Extras: " + headerId);

		itemDb = new DBAdapter(this);
		itemEditor = new TaskHelper(this, itemDb);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		setupViews();
		itemList.setOnItemClickListener(new ItemClickListener(this));
		itemList.setOnCreateContextMenuListener(new ContextMenuListener(this));
		addButton.setOnClickListener(new AddTodoListener(this));

		// Opened before loadHeader and applyDisplayOptions, since both query at once.
		itemDb.open();

		loadSettings();
		loadHeader();
		applyDisplayOptions();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (itemCursor != null) itemCursor.close();
		if (headerCursor != null) headerCursor.close();
		itemDb.close();
	}

	@Override
	public void onBackPressed() {
		// In selection mode Back only leaves that mode.
		if (viewMode == 1) {
			toggleSelectionMode();
		} else {
			super.onBackPressed();
		}
	}

	public void loadSettings() {
		sortOrder = prefs.getInt("todo_item_sort_order", 0);
		for (int i = 0; i < OPTION_KEYS.length; i++) {
			optionChecked[i] = prefs.getBoolean(OPTION_KEYS[i], OPTION_DEFAULTS[i]);
		}
	}

	public void setupViews() {
		setContentView(R.layout.mod_task_list_item);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		android.support.v7.app.ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);

		LinearLayout selectionBar = (LinearLayout) findViewById(R.id.ll_sb);
		itemRatingView = new SelectionBarView(this, selectionBar);
		itemRatingView.hide();

		newItemLayout = (LinearLayout) findViewById(R.id.ll_new);
		newItemText = (EditText) findViewById(R.id.et_newtask);
		addButton = (ImageView) findViewById(R.id.iv_add);
		summaryText = (TextView) findViewById(R.id.tv_summary);
		itemList = (ListView) findViewById(R.id.lv_01);
		noDataText = (TextView) findViewById(R.id.tv_nodata);
		noDataText.setText("No task found.\n\nType a task and tap the add button");
		itemList.setEmptyView(noDataText);
	}

	public void loadHeader() {
		Cursor c = itemEditor.getHeader(headerId);
		if (c.moveToFirst()) {
			// Column 1 holds the list title; when no row matches, the title stays empty.
			headerTitle = c.getString(1);
		}
		c.close();
		setTitle(headerTitle);
	}

	public void reloadList() {
		if (itemCursor != null) itemCursor.close();

		// With "hide completed" on, only rows whose inte01 is 0 are queried.
		String filter = optionChecked[0] ? " AND inte01=0" : "";
		// sortOrder indexes TaskHelper.sortOrders; index 6 is the order that editSelectedItem
		// treats as sorting by position.
		itemCursor = itemEditor.queryItemsSorted(DBAdapter.l003Columns, headerId, filter, TaskHelper.sortOrders[sortOrder]);
		itemAdapter = new TaskItemAdapter(this, R.layout.mod_task_list_item_detail, itemCursor,
				new String[] { "text01" }, new int[] { R.id.tv_item });
		itemList.setAdapter(itemAdapter);

		// The summary is recomputed for the new cursor.
		onItemsRefreshed();
	}

	public void applyDisplayOptions() {
		// The input bar shows only when its option is on and the list is not in selection mode.
		newItemLayout.setVisibility(optionChecked[1] && viewMode == 0 ? View.VISIBLE : View.GONE);
		reloadList();
	}

	/** Called by the adapter after each requery */
	public void onItemsRefreshed() {
		// Counts the rows whose column 3 is 1: e.g. 5 rows of which 2 have 1 gives "2 / 5
		// completed"; with completed tasks hidden, the count covers only the rows that remain.
		int total = itemCursor.getCount();
		int done = 0;
		for (int i = 0; i < total; i++) {
			itemCursor.moveToPosition(i);
			if (itemCursor.getInt(3) == 1) done++;
		}
		summaryText.setText(done + " / " + total + " completed");
		// The total may have changed, so the selection bar's counts are updated too.
		if (viewMode == 1) onCheckedChanged();
	}

	/* Menus */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuItem mi;
		// Id 90 toggles selection, 0 adds a task, 1 opens the check/uncheck dialog and the submenu
		// holds the display (42) and sort (41) options.
		mi = menu.add(0, 90, 1, R.string.share_select);
		mi.setIcon(R.drawable.ic_md_check_l);
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		mi = menu.add(0, 0, 1, R.string.share_new);
		mi.setIcon(R.drawable.ic_md_add_l);
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		menu.add(1, 1, 2, "Check / uncheck all");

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
			// Clears the selection so editSelectedItem and the dialog treat this as a new task.
			selectedId = -1;
			selectedTitle = "";
			dueDate = 0;
			editSelectedItem();
			break;
		case 1:
			showDialog(DIALOG_CHECK);
			break;
		case 41:
			showDialog(DIALOG_SORT);
			break;
		case 42:
			showDialog(DIALOG_DISPLAY);
			break;
		}
		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 102: // move to another list
			// The previous cursor is closed first; the new one stays open because createMoveDialog
			// reads it.
			if (headerCursor != null) headerCursor.close();
			headerCursor = itemEditor.queryOtherHeaders(DBAdapter.l003SummaryColumns, headerId, TaskHelper.basicSortOrders[0]);
			// With no other list to move to, only a toast is shown.
			if (headerCursor.getCount() > 0) {
				removeDialog(DIALOG_MOVE);
				showDialog(DIALOG_MOVE);
			} else {
				Toast.makeText(this, "No other task list", Toast.LENGTH_SHORT).show();
			}
			break;
		case 103: // due date
			showDueDialog();
			break;
		case 104: // duplicate
			// Moves to the selected row to read column 4; the title and due date of the copy come
			// from selectedTitle and dueDate, so those fields must describe the same item.
			itemCursor.moveToPosition(selectedPosition);
			long id = itemEditor.addItemWithDate(headerId, selectedTitle, itemCursor.getInt(4), dueDate);
			// An id of zero or less means the insert failed; the list is refreshed either way.
			if (id <= 0) {
				Toast.makeText(this, R.string.share_creation_failed, Toast.LENGTH_LONG).show();
			}
			itemAdapter.refresh();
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
		case DIALOG_EDIT:
			return createEditDialog();
		case DIALOG_EDIT_POSITION:
			return createEditPositionDialog();
		case DIALOG_MOVE:
			return createMoveDialog();
		case DIALOG_DELETE:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.share_delete)
					.setMessage(viewMode == 1 ? "Selected tasks will be deleted." : "\"" + selectedTitle + "\" will be deleted.")
					.setPositiveButton(R.string.share_ok, new DeleteItemClickListener(this))
					.setNegativeButton(R.string.share_cancel, new DialogCancelListener(this))
					.create();
		case DIALOG_SORT:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.share_sort_option)
					.setSingleChoiceItems(R.array.shr_m_task_item_sort_order, sortOrder, new ItemSortOrderClickListener(this))
					.setNegativeButton(R.string.share_close, null)
					.create();
		case DIALOG_DISPLAY:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.share_display_option)
					.setMultiChoiceItems(R.array.shr_m_task_item_disp_option, optionChecked, new ChoiceCheckListener(this))
					.setNegativeButton(R.string.share_close, null)
					.create();
		case DIALOG_CHECK:
			return new AlertDialog.Builder(this)
					.setTitle(headerTitle)
					.setItems(R.array.shr_m_task_check_items, new CheckItemsClickListener(this))
					.create();
		}
		return null;
	}

	public AlertDialog createEditDialog() {
		View layout = LayoutInflater.from(this).inflate(R.layout.mod_task_list_item_diag1, null);
		EditText text = (EditText) layout.findViewById(R.id.et_item);
		text.setText(selectedTitle);

		return new AlertDialog.Builder(this)
				.setTitle(selectedId == -1 ? R.string.share_new_item : R.string.share_edit)
				.setView(layout)
				.setPositiveButton(R.string.share_ok, new NewItemSaveListener(this, text))
				.setNegativeButton(R.string.share_cancel, new DialogCancelListener(this))
				.create();
	}

	public AlertDialog createEditPositionDialog() {
		View layout = LayoutInflater.from(this).inflate(R.layout.mod_task_list_item_diag2, null);
		EditText text = (EditText) layout.findViewById(R.id.et_item);
		TextView counter = (TextView) layout.findViewById(R.id.tv_count);
		Button minus = (Button) layout.findViewById(R.id.bt_01);
		Button plus = (Button) layout.findViewById(R.id.bt_02);
		text.setText(selectedTitle);
		// The counter is one-based: originalPosition 0 shows "1".
		counter.setText("" + (originalPosition + 1));
		minus.setOnClickListener(new DecrementCounterListener(this, counter));
		plus.setOnClickListener(new IncrementCounterListener(this, counter));

		return new AlertDialog.Builder(this)
				.setTitle(selectedId == -1 ? R.string.share_new_item : R.string.share_edit)
				.setView(layout)
				.setPositiveButton(R.string.share_ok, new EditPositionListener(this, text, counter))
				.setNegativeButton(R.string.share_cancel, new DialogCancelListener(this))
				.create();
	}

	public AlertDialog createMoveDialog() {
		// Builds parallel arrays from columns 0 (id) and 1 (title), so the index of the tapped
		// name selects the matching id in MoveToHeaderListener.
		int n = headerCursor.getCount();
		String[] names = new String[n];
		long[] ids = new long[n];
		for (int i = 0; i < n; i++) {
			headerCursor.moveToPosition(i);
			ids[i] = headerCursor.getLong(0);
			names[i] = headerCursor.getString(1);
		}

		return new AlertDialog.Builder(this)
				.setTitle(R.string.share_m_task_move_item_to_other)
				.setItems(names, new MoveToHeaderListener(this, ids))
				.setNegativeButton(R.string.share_cancel, new DialogCancelListener(this))
				.create();
	}

	/** Edit the selected item, or a new one when selectedId is -1 */
	public void editSelectedItem() {
		// A new task is placed after the last row: with 4 rows originalPosition is 4 and the
		// counter shows 5.
		originalPosition = (selectedId == -1) ? itemCursor.getCount() : selectedPosition;
		// positions can only be edited while the list is sorted by position
		if (sortOrder == 6) {
			removeDialog(DIALOG_EDIT_POSITION);
			showDialog(DIALOG_EDIT_POSITION);
		} else {
			removeDialog(DIALOG_EDIT);
			showDialog(DIALOG_EDIT);
		}
	}

	public void onDialogCancel() {
		// Cancelling clears the selection so the next add starts as a new item.
		selectedId = -1;
	}

	public void onItemMoved() {
		Toast.makeText(this, "Moved to the other list", Toast.LENGTH_SHORT).show();
		selectedId = -1;
	}

	public void showDueDialog() {
		Calendar c = Calendar.getInstance();
		// A due date of zero or less starts the picker at today.
		if (dueDate > 0) c.setTimeInMillis(dueDate);
		dateDialog = DatePickerDialog.newInstance(new DatePickerListener(this),
				c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
		dateDialog.setOptions(true, true, true);
		dateDialog.show(getFragmentManager(), "mDueDateDialog");
	}

	public void showTimePicker() {
		Calendar c = Calendar.getInstance();
		// When a due date exists the picker opens at pickedDate's time; otherwise at the current
		// time.
		if (dueDate > 0) c.setTimeInMillis(pickedDate);
		TimePickerDialog timeDialog = TimePickerDialog.newInstance(new TimePickerListener(this),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), MyApp.timeFormatIndex == 1, false);
		timeDialog.setOptions(true, false, true);
		timeDialog.show(getFragmentManager(), "mDueTimeDialog");
	}

	/* Selection mode */

	public void toggleSelectionMode() {
		// Entering selection mode hides the toolbar and input bar and shows the selection bar with
		// fresh counts.
		if (viewMode == 0) {
			viewMode = 1;
			toolbar.setVisibility(View.GONE);
			newItemLayout.setVisibility(View.GONE);
			itemRatingView.show();
			onCheckedChanged();
		} else {
			viewMode = 0;
			toolbar.setVisibility(View.VISIBLE);
			// Leaving restores the input bar according to its option, then clears the selection
			// and redraws the rows.
			newItemLayout.setVisibility(optionChecked[1] ? View.VISIBLE : View.GONE);
			itemRatingView.hide();
			itemAdapter.clearSelection();
			itemAdapter.notifyDataSetChanged();
		}
	}

	/** Updates the selection count */
	public void onCheckedChanged() {
		List<Integer> selectedList = itemAdapter.getSelectedPositions();
		// A null selection list counts as zero selected.
		int countSelected = selectedList != null ? selectedList.size() : 0;
		itemRatingView.setCounts(countSelected, itemCursor.getCount());
	}

	public void selectAll() {
		int countTotal = itemCursor.getCount();
		// Acts as a toggle: with 3 of 5 selected it selects all 5, and with 5 of 5 it clears them
		// all, since each toggle runs on an empty selection.
		int countSelected = itemAdapter.getSelectedPositions().size();

		itemAdapter.clearSelection();
		if (countSelected < countTotal) {
			for (int i = 0; i < countTotal; i++) itemAdapter.toggleSelection(i);
		}
		itemAdapter.notifyDataSetChanged();
		onCheckedChanged();
	}

	public void onSelectionAction(int viewId) {
		// Delete is refused while nothing is selected; iv_01 leaves selection mode and tv_01
		// selects or clears all.
		if (viewId == R.id.iv_05 && itemRatingView.current <= 0) {
			Toast.makeText(this, "No task selected", Toast.LENGTH_SHORT).show();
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
		// Row ids are read from the cursor before anything is removed, because the selected
		// positions refer to the current cursor.
		if (viewMode == 1) {
			List<Integer> selectedList = itemAdapter.getSelectedPositions();
			for (int i = 0; i < selectedList.size(); i++) {
				itemCursor.moveToPosition(selectedList.get(i));
				ids.add(itemCursor.getLong(0));
			}
			itemAdapter.clearSelection();
		} else {
			ids.add(selectedId);
		}

		int count = 0;
		for (int i = 0; i < ids.size(); i++) {
			// Sums what removeItem returns for each id, giving the number shown in the toast.
			count += itemEditor.removeItem(ids.get(i));
		}
		selectedId = -1;

		Toast.makeText(this, count + " " + getString(R.string.share_items_deleted), Toast.LENGTH_SHORT).show();
		// The refresh requeries, and the adapter then calls onItemsRefreshed to update the
		// summary.
		itemAdapter.refresh();
	}
}
