/*
 * Shows every expense list as a row and runs the list-level actions: create, rename, duplicate,
 * delete, set a list date, share, and add a home screen shortcut. onCreate opens the database and
 * fills the ListView from a cursor sorted by the saved sort order. Menu and context choices go
 * through showDialog ids to onCreateDialog, which hands the work to listener classes. The context
 * actions read the selectedList* fields, so those must already describe the pressed row. Sharing
 * maps the picked target to exportTarget and exportFormat, then runs an export thread behind a
 * progress dialog.
 */
package com.britenex.torlerix.mod.expn;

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

public class ListExpnHeader extends android.support.v7.app.AppCompatActivity {

	/**
	 * Dialog ids for showDialog. The activity keeps each built dialog by id, so dialogs that must
	 * show current data are removed before they are shown again.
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
	DBAdapter listDb;
	ExpnItemDbHelper listHelper;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	GoogleAuthClient docAccount;
	DriveApi docUploader;

	/** Dynamic data **/
	Cursor listCursor;
	ExpnHeaderAdapter listAdapter;
	int sortOrder, detailLevel;

	/**
	 * State of the list last picked from the context menu. The rename, duplicate, delete, date and
	 * shortcut actions all read it.
	 */
	long selectedListId;
	int selectedPosition;
	String selectedListName;
	long selectedListTime;

	/** Export **/
	int exportTarget;	// 0 SD card, 1 email, 2 Google Drive
	int exportFormat;	// 0 and 3 plain text, 1 CSV, 4 HTML
	String exportContent;
	String exportFileName;
	int resultCode;
	String resultMessage;
	final Handler handler = new ExportResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		listDb = new DBAdapter(this);
		listHelper = new ExpnItemDbHelper(this, listDb);
		docAccount = new GoogleAuthClient(this);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		initViews();

		listView.setOnItemClickListener(new HeaderItemClickListener(this));
		listView.setOnCreateContextMenuListener(new HeaderContextMenuListener(this));

		// Order matters here: views and listeners exist first, and the database must be open and
		// sortOrder loaded before refreshList queries with it.
		listDb.open();
		loadSettings();
		refreshList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the stored Google token every time the screen comes back, before any share
		// choice checks docAccount.authorized.
		docAccount.loadRefreshToken();
		// Re-runs the existing query so changes made while this screen was hidden appear without
		// building a new adapter.
		if (listCursor != null) listCursor.requery();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is closed before the database it reads from.
		if (listCursor != null) listCursor.close();
		listDb.close();
	}

	public void loadSettings() {
		// Defaults are sort order 0 and detail level 1. The stored sort order is used as an index
		// into listSortOrders, so it must stay inside that array.
		sortOrder = prefs.getInt("expn_sort_order", 0);
		detailLevel = prefs.getInt("expn_detail_level", 1);
	}

	public void initViews() {
		setContentView(R.layout.mod_expn_list_header);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		android.support.v7.app.ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		setTitle("Expense lists");

		listView = (ListView) findViewById(R.id.lv_01);
		noDataText = (TextView) findViewById(R.id.tv_nodata);
		noDataText.setText("No expense list found.\n\nUse the \"New\" button to add one");
		listView.setEmptyView(noDataText);
	}

	public void refreshList() {
		// Closes the previous cursor before replacing it, and builds a new adapter each time so a
		// changed detailLevel takes effect.
		if (listCursor != null) listCursor.close();
		listCursor = listHelper.queryLists(DBAdapter.minimalColumns, ExpnItemDbHelper.listSortOrders[sortOrder]);
		listAdapter = new ExpnHeaderAdapter(this, R.layout.mod_expn_list_header_detail, listCursor, listDb, detailLevel);
		listView.setAdapter(listAdapter);
	}

	/* Menus */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Item id 0 is the New button, while 41 and 42 open the sort and display dialogs. The
		// display entry is listed first because of its lower order value.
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
		// Every id, including ones not handled here, returns true.
		case android.R.id.home:
			finish();
			break;
		case 0:
			// Removing the dialog first makes onCreateDialog build a fresh, empty name field
			// instead of reusing the last one.
			removeDialog(DIALOG_NEW);
			showDialog(DIALOG_NEW);
			break;
		case 41:
			// The sort and display dialogs are shown without removal, so a dialog built earlier is
			// reused as it was.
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
		// Ids 100 to 105 come from the row context menu. The rename, delete and duplicate dialogs
		// are removed first so they are rebuilt with the current selectedListName.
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
			// The new-list dialog starts empty, and OK hands the field to ListCreateListener.
			EditText newInput = createNameInput("");
			return createNameDialog(R.string.share_new, newInput, new ListCreateListener(this, newInput));
		case DIALOG_RENAME:
			EditText renameInput = createNameInput(selectedListName);
			return createNameDialog(R.string.share_m_task_rename_list, renameInput,
					new ListRenameListener(this, renameInput));
		case DIALOG_DUPLICATE:
			// The copy name appends "- Copy" with no space before the dash, so "Trip" becomes
			// "Trip- Copy".
			EditText copyInput = createNameInput(selectedListName + "- Copy");
			return createNameDialog(R.string.share_m_task_duplicate_list, copyInput,
					new ListDuplicateListener(this, copyInput));
		case DIALOG_DELETE:
			// The confirmation names the list, and only the OK button gets a listener, so Cancel
			// just closes.
			return new AlertDialog.Builder(this)
					.setTitle(R.string.share_m_task_delete_list)
					.setMessage("\"" + selectedListName + "\" and all its items will be deleted.")
					.setPositiveButton(R.string.share_ok, new ListDeleteListener(this))
					.setNegativeButton(R.string.share_cancel, null)
					.create();
		case DIALOG_SORT:
			// The radio list starts checked at the current sortOrder, and picking an entry goes to
			// SortOrderListener.
			return new AlertDialog.Builder(this)
					.setTitle(R.string.share_sort_option)
					.setSingleChoiceItems(R.array.shr_m_expn_label_sort_order, sortOrder, new SortOrderListener(this))
					.setNegativeButton(R.string.share_close, null)
					.create();
		case DIALOG_DISPLAY:
			return new AlertDialog.Builder(this)
					.setTitle(R.string.share_display_option)
					.setSingleChoiceItems(R.array.shr_m_expn_label_disp_option, detailLevel, new DetailLevelListener(this))
					.setNegativeButton(R.string.share_close, null)
					.create();
		}
		// Unknown ids return null.
		return null;
	}

	private EditText createNameInput(String name) {
		EditText input = new EditText(this);
		// Keeps the name field to one line.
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
		// A time of 0 or less means the list has no date yet, so the picker opens on today;
		// otherwise it opens on the stored date.
		if (selectedListTime > 0) c.setTimeInMillis(selectedListTime);
		dateDialog = DatePickerDialog.newInstance(new ListDateListener(this),
				c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
		dateDialog.setOptions(true, false, true);
		dateDialog.show(getFragmentManager(), "mListDateDialog");
	}

	/** After the list date: pick the time */
	public void showTimeDialog() {
		Calendar c = Calendar.getInstance();
		// Starts from selectedListTime as stored, and uses a 24-hour clock when
		// MyApp.timeFormatIndex is 1.
		c.setTimeInMillis(selectedListTime);
		TimePickerDialog timeDialog = TimePickerDialog.newInstance(new ListTimeListener(this),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), MyApp.timeFormatIndex == 1, false);
		timeDialog.setOptions(true, false, true);
		timeDialog.show(getFragmentManager(), "mListTimeDialog");
	}

	public void createShortcut() {
		// The shortcut opens ListExpnItem directly, passing the list id under the same extra key
		// that ListExpnItem.onCreate reads. The shortcut key is "expn_" plus the id, e.g. "expn_7"
		// for list 7.
		Intent shortcutIntent = new Intent(this, ListExpnItem.class);
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.putExtra("mSelectedHeaderId", selectedListId);

		SheetShortcut.create(this, shortcutIntent, "expn_" + selectedListId, selectedListName);
	}

	/* Export */

	public void showShareDialog() {
		// The four entries must stay in this order, because onShareTargetSelected treats their
		// index 0 to 3 as the target. The string array needs at least four titles.
		String[] titles = getResources().getStringArray(R.array.shr_m_task_send_option);
		ShareDialogs.showShareDialog(this, new DialogItem[] {
			new DialogItem(titles[0], R.drawable.ic_menuc_folder),
			new DialogItem(titles[1], R.drawable.ic_launcher_email),
			new DialogItem(titles[2], R.drawable.ic_launcher_email),
			new DialogItem(titles[3], R.drawable.logo_gdrive)
		});
	}

	public void onShareTargetSelected(int target) {
		if (MyApp.debugMode) Log.e("ListExpnHeader", "onShareTargetSelected: " + target);

		// Worked mapping: 0 saves CSV to the SD card, 1 emails plain text, 2 emails CSV, and 3
		// uploads CSV to Drive. Any other value keeps the previous export settings.
		switch (target) {
		case 0: exportTarget = 0; exportFormat = 1; break;
		case 1: exportTarget = 1; exportFormat = 0; break;
		case 2: exportTarget = 1; exportFormat = 1; break;
		case 3: exportTarget = 2; exportFormat = 1; break;
		}

		// A Drive export needs an authorized account, so an unauthorized Drive export starts
		// authorization and stops here without exporting.
		if (exportTarget == 2 && !docAccount.authorized) {
			docAccount.startAuthorization();
			return;
		}

		// The progress dialog is indeterminate and cancelable, and the export runs on its own
		// thread so the UI stays responsive.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.share_exporting), true, true);
		new ExportFileThread(this).start();
	}

	public void startDocExport() {
		// Starts the export on ExportDocThread instead, with no authorization check of its own.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.share_exporting), true, true);
		new ExportDocThread(this).start();
	}
}
