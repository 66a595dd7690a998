/*
 * Shows every task list (header row) stored in the database and lets the user create, rename,
 * duplicate, delete, date, share or pin a list to the home screen. onCreate opens the DBAdapter,
 * reads the sort and detail preferences, then reloadList builds a cursor-backed TaskListAdapter;
 * every later reload closes and replaces that cursor. The rename, duplicate, delete and date
 * actions read selectedTitle and selectedDate, and the shortcut reads selectedHeaderId, so these
 * must hold the chosen list before a context action runs. Sharing maps the user's choice to
 * exportTarget and exportType, then either starts Google authorization or runs an export thread
 * behind a progress dialog.
 */
package com.britenex.torlerix.mod.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.britenex.formsxpressdemo.R;
import com.britenex.share.mod.dialog.DialogItem;
import com.britenex.share.mod.dialog.datetimepicker.DatePickerDialog;
import com.britenex.share.mod.dialog.datetimepicker.TimePickerDialog;
import com.britenex.torlerix.mod.sheets.DriveApi;
import com.britenex.torlerix.trial.SheetShortcut;
import com.share.mod.api.google.GoogleAuthClient;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;
import com.torlerix.data.ShareDialogs;

import java.util.Calendar;

public class ListTaskHeader extends android.support.v7.app.AppCompatActivity {

	/**
	 * Ids for the managed dialogs that onCreateDialog builds; the name, delete and duplicate
	 * dialogs are removed before each show so they are rebuilt with the current selectedTitle
	 * rather than reused from the cache.
	 */
	private static final int DIALOG_NEW = 1;
	private static final int DIALOG_RENAME = 2;
	private static final int DIALOG_DELETE = 3;
	private static final int DIALOG_DUPLICATE = 4;
	private static final int DIALOG_SORT = 5;
	private static final int DIALOG_DISPLAY = 6;

	/** UX **/
	Toolbar toolbar;
	private ListView listView;
	private TextView noDataText;
	ProgressDialog progressDialog;
	DatePickerDialog dateDialog;

	/** Utilities **/
	DBAdapter db;
	TaskHelper taskHelper;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	GoogleAuthClient authHelper;
	DriveApi driveApi;

	/** Dynamic data **/
	Cursor headerCursor;
	TaskListAdapter listAdapter;
	/**
	 * sortOrder indexes TaskHelper.basicSortOrders and is the checked row of the sort dialog;
	 * detailLevel is passed to TaskListAdapter and is the checked row of the display dialog.
	 */
	int sortOrder, detailLevel;

	/**
	 * Details of the list the user last picked; the context menu actions and their dialogs depend
	 * on these.
	 */
	long selectedHeaderId;
	int selectedPosition;
	String selectedTitle;
	long selectedDate;
	int selectedReminderType;
	long selectedReminderTime;
	String headerTitle;

	/** Export **/
	int exportTarget;	// 0 SD card, 1 email, 2 Google Drive
	/**
	 * exportType is paired with exportTarget by onShareTargetSelected.
	 */
	int exportType;		// 0 and 3 plain text, 1 CSV, 4 HTML
	String exportContent;
	String exportFileName;
	int resultCode;
	String resultMessage;
	final Handler handler = new ExportResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter is created here but opened only after the views exist, just before the first
		// query.
		db = new DBAdapter(this);
		taskHelper = new TaskHelper(this, db);
		authHelper = new GoogleAuthClient(this);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		initViews();

		listView.setOnItemClickListener(new HeaderItemClickListener(this));
		listView.setOnCreateContextMenuListener(new HeaderContextMenuListener(this));

		// Must run before loadSettings and reloadList, because reloadList queries through
		// taskHelper at once.
		db.open();
		loadSettings();
		reloadList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, since the authorization started by onShareTargetSelected
		// completes outside this activity.
		authHelper.loadRefreshToken();
		// Requeries so that changes made while another activity was in front show up on return.
		if (headerCursor != null) headerCursor.requery();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is closed before the database it reads from.
		if (headerCursor != null) headerCursor.close();
		db.close();
	}

	public void loadSettings() {
		// Both values are used as array and choice indexes, so they have to stay inside the ranges
		// of basicSortOrders and the option arrays.
		sortOrder = prefs.getInt("todo_sort_order", 0);
		detailLevel = prefs.getInt("todo_detail_level", 1);
	}

	public void initViews() {
		setContentView(R.layout.mod_task_list_header);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		android.support.v7.app.ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		setTitle("Task lists");

		listView = (ListView) findViewById(R.id.lv_01);
		noDataText = (TextView) findViewById(R.id.tv_nodata);
		noDataText.setText("No task list found.\n\nUse the \"New\" button to add one");
		listView.setEmptyView(noDataText);
	}

	public void reloadList() {
		// Closes the previous cursor before a new one replaces it; the adapter is rebuilt because
		// it is bound to that cursor.
		if (headerCursor != null) headerCursor.close();
		headerCursor = taskHelper.queryHeaders(DBAdapter.l003SummaryColumns, TaskHelper.basicSortOrders[sortOrder]);
		listAdapter = new TaskListAdapter(this, R.layout.mod_task_list_header_detail, headerCursor, db, detailLevel);
		listView.setAdapter(listAdapter);
	}

	/* Menus */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Item id 0 is the New action; the settings submenu holds the display (42) and sort (41)
		// options handled in onOptionsItemSelected.
		MenuItem mi = menu.add(Menu.NONE, 0, Menu.NONE, R.string.share_new);
		mi.setIcon(R.drawable.ic_md_add_l);
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		SubMenu subMenu = menu.addSubMenu(Menu.NONE, 40, Menu.NONE, R.string.share_scr_settings)
				.setIcon(R.drawable.ic_md_scrset_l);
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
		case 0:
			// removeDialog forces onCreateDialog to run again, so the name field starts empty each
			// time.
			removeDialog(DIALOG_NEW);
			showDialog(DIALOG_NEW);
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
		case 100: // rename
			removeDialog(DIALOG_RENAME);
			showDialog(DIALOG_RENAME);
			break;
		case 101: // delete
			removeDialog(DIALOG_DELETE);
			showDialog(DIALOG_DELETE);
			break;
		case 102: // list date
			showDateDialog();
			break;
		case 103: // duplicate
			removeDialog(DIALOG_DUPLICATE);
			showDialog(DIALOG_DUPLICATE);
			break;
		case 104: // share
			showShareDialog();
			break;
		case 105: // home screen shortcut
			createShortcut();
			break;
		}
		return true;
	}

	/* Dialogs */

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_NEW:
			EditText newInput = createNameInput("");
			return createNameDialog(R.string.share_new, newInput, new CreateListClickListener(this, newInput));
		case DIALOG_RENAME:
			EditText renameInput = createNameInput(selectedTitle);
			return createNameDialog(R.string.share_m_task_rename_list, renameInput,
					new HeaderRenameListener(this, renameInput));
		case DIALOG_DUPLICATE:
			// The suggested copy name is the title followed by "- Copy", so "Groceries" becomes
			// "Groceries- Copy".
			EditText copyInput = createNameInput(selectedTitle + "- Copy");
			return createNameDialog(R.string.share_m_task_duplicate_list, copyInput,
					new DuplicateListClickListener(this, copyInput));
		case DIALOG_DELETE:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.share_m_task_delete_list)
					.setMessage("\"" + selectedTitle + "\" and all its items will be deleted.")
					.setPositiveButton(R.string.share_ok, new DeleteListClickListener(this))
					.setNegativeButton(R.string.share_cancel, null)
					.create();
		case DIALOG_SORT:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.share_sort_option)
					.setSingleChoiceItems(R.array.shr_m_task_label_sort_order, sortOrder, new SortOrderClickListener(this))
					.setNegativeButton(R.string.share_close, null)
					.create();
		case DIALOG_DISPLAY:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.share_display_option)
					.setSingleChoiceItems(R.array.shr_m_task_label_disp_option, detailLevel, new DetailLevelClickListener(this))
					.setNegativeButton(R.string.share_close, null)
					.create();
		}
		// Any id not handled above gets no dialog.
		return null;
	}

	private EditText createNameInput(String name) {
		EditText input = new EditText(this);
		input.setSingleLine();
		input.setText(name);
		return input;
	}

	private AlertDialog createNameDialog(int titleId, EditText input, DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(this)
				.setTitle(titleId)
				.setView(input)
				.setPositiveButton(R.string.share_ok, listener)
				.setNegativeButton(R.string.share_cancel, null)
				.create();
	}

	public void showDateDialog() {
		Calendar c = Calendar.getInstance();
		// A selectedDate of zero or less leaves the picker at today's date.
		if (selectedDate > 0) c.setTimeInMillis(selectedDate);
		dateDialog = DatePickerDialog.newInstance(new ListDateSetListener(this),
				c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
		dateDialog.setOptions(true, false, true);
		dateDialog.show(getFragmentManager(), "mListDateDialog");
	}

	/** After the list date: pick the time */
	public void onListDateSet() {
		Calendar c = Calendar.getInstance();
		// Relies on selectedDate already holding the picked day, so the time picker opens at that
		// list's current time; it uses 24-hour mode when MyApp.timeFormatIndex is 1.
		c.setTimeInMillis(selectedDate);
		TimePickerDialog timeDialog = TimePickerDialog.newInstance(new ListTimeSetListener(this),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), MyApp.timeFormatIndex == 1, false);
		timeDialog.setOptions(true, false, true);
		timeDialog.show(getFragmentManager(), "mListTimeDialog");
	}

	public void createShortcut() {
		// The shortcut opens ListTaskItem directly, handing over the list id under the same
		// "mSelectedHeaderId" extra that ListTaskItem.onCreate reads.
		Intent shortcutIntent = new Intent(this, ListTaskItem.class);
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.putExtra("mSelectedHeaderId", selectedHeaderId);

		// The shortcut id is made from the list id, e.g. list 42 gives "task_42".
		SheetShortcut.create(this, shortcutIntent, "task_" + selectedHeaderId, selectedTitle);
	}

	/* Export */

	public void showShareDialog() {
		// The string array needs at least four entries, and their order must match the target
		// numbers handled in onShareTargetSelected.
		String[] titles = getResources().getStringArray(R.array.shr_m_task_send_option);
		ShareDialogs.showShareDialog(this, new DialogItem[] {
			new DialogItem(titles[0], R.drawable.ic_menuc_folder),
			new DialogItem(titles[1], R.drawable.ic_launcher_email),
			new DialogItem(titles[2], R.drawable.ic_launcher_email),
			new DialogItem(titles[3], R.drawable.logo_gdrive)
		});
	}

	public void onShareTargetSelected(int target) {
		if (MyApp.debugMode) Log.e("ListTaskHeader", "onShareTargetSelected: " + target);

		// Target 0 gives a CSV file on the SD card, 1 a plain-text email, 2 a CSV email and 3 a
		// CSV upload to Google Drive; any other value leaves the previous export settings in
		// place.
		switch (target) {
		case 0: exportTarget = 0; exportType = 1; break;
		case 1: exportTarget = 1; exportType = 0; break;
		case 2: exportTarget = 1; exportType = 1; break;
		case 3: exportTarget = 2; exportType = 1; break;
		}

		// Drive export without authorization only starts the sign-in and returns; nothing is
		// exported on this call.
		if (exportTarget == 2 && !authHelper.authorized) {
			authHelper.startAuthorization();
			return;
		}

		progressDialog = ProgressDialog.show(this, null, getString(R.string.share_exporting), true, true);
		new ExportFileThread(this).start();
	}

	/**
	 * Drive counterpart of the file export: same progress dialog, but the work runs on
	 * ExportDriveThread.
	 */
	public void startDriveExport() {
		progressDialog = ProgressDialog.show(this, null, getString(R.string.share_exporting), true, true);
		new ExportDriveThread(this).start();
	}
}
