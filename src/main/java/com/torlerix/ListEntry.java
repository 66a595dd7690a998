/*
 * Shows and manages the entries of one worksheet, whose id arrives as the "mExtraSheetId" intent
 * extra. onCreate builds the data helpers and views, opens the database and runs reloadEntries,
 * which queries that sheet's entries into entryCursor, optionally filtered by searchQuery with
 * LIKE across the sortable field columns, and wraps the cursor in a new EntryListAdapter. onResume
 * then reloads fields, header, note and shortcut bar. Menus and dialogs dispatch by numeric id to
 * onMenuAction, startExport and deletion, while mode switches between the normal list (0) and
 * multi-select (1). syncSheet pulls rows of a linked Google spreadsheet into importFields or
 * importEntries, which report progress through postStatus and logBuilder.
 */
package com.torlerix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.ActivityLauncher;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.EntryOperations;
import com.torlerix.data.FieldTypes;
import com.torlerix.data.FormField;
import com.torlerix.data.FormRecord;
import com.torlerix.data.LikePatternBuilder;
import com.torlerix.data.MyApp;
import com.torlerix.data.SheetManager;
import com.britenex.torlerix.mod.sheets.ImportRow;
import com.britenex.share.mod.dialog.DialogItem;
import com.britenex.share.mod.scanner.ScannerSelector;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.FormatUtils;
import com.britenex.share.utils.TextUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Extends the support-library AppCompatActivity so setupToolbar can install a Toolbar as its
 * action bar.
 */
public class ListEntry extends android.support.v7.app.AppCompatActivity {
	
	/**
	 * Labels for the display-option dialog; createDetailLevelDialog checks the label at index
	 * detailLevel, so the default of 1 from loadSettings shows "3 lines" as checked.
	 */
	private static final String[] DETAIL_LEVEL_NAMES = new String[] {
		"2 lines",
		"3 lines",
		"Full"
	};

	/**
	 * Cursor over the current sheet's entries: reloadEntries closes and replaces it,
	 * refreshEntries requeries it in place, and onDestroy closes it. deleteSelected reads its
	 * column 0 as the entry id.
	 */
	Cursor entryCursor;
	private ListView entryList;

	/**
	 * 0 for the normal list, 1 while multi-select is active; toggleSelectionMode flips it, and
	 * onBackPressed and deleteSelected branch on it.
	 */
	int mode = 0;
	/**
	 * Whether the search bar is shown; callers flip it first and then call toggleSearchBar, which
	 * reads it.
	 */
	private boolean searchVisible = false;
	/**
	 * Text typed in the search bar; null or empty means reloadEntries applies no LIKE filter.
	 */
	private String searchQuery;
	
	private LinearLayout noteLayout;
	private TextView noteText;
	private TextView emptyText;
	private ImageView noteToggleIcon;
	private View colorView;
	
	/**
	 * Set by startExport: 0 and 1 run ListEntryExportThread behind a progress dialog, 2 goes to
	 * the Google upload and 3 to the Dropbox upload.
	 */
	int actionType;
	/**
	 * Format number passed to FormRecord.buildReport; with 1, buildExportText also starts the text
	 * with a CSV header built from the fields.
	 */
	int exportFormat = 1;
	String fileName;
	ProgressDialog progressDialog;
	/**
	 * Result code of the last sync step; syncSheet treats a nonzero value from the download as
	 * failure, and importMessage holds the matching text.
	 */
	int importResult;
	String importMessage;
	
	/**
	 * Set true in onPause; importFields checks it before each row and stops its loop when it is
	 * true.
	 */
	boolean paused = false;
	/**
	 * Latest progress text; postStatus stores it here before sending message 0 to the handler,
	 * which is built with this activity.
	 */
	String statusText = "";
	final Handler handler = new ListEntryHandler(this);
	
	private com.share.mod.api.google.GoogleAuthClient googleAuth;
	private com.britenex.torlerix.mod.sheets.SpreadsheetApi spreadsheetApi;
	
	String pendingText;
	
	private com.torlerix.data.SelectionBarView itemRatingView;
	private com.torlerix.data.SearchBarView searchBar;
	private LinearLayout shortcutLeftLayout;
	private LinearLayout shortcutRightLayout;
	com.torlerix.data.ShortcutBar shortcutBar;
	
	Toolbar toolbar;
	/**
	 * Entry the single-item actions work on: onContextItemSelected and deleteSelected (outside
	 * selection mode) use its rowId.
	 */
	com.torlerix.data.FormRecord formRecord;
	/**
	 * Current sheet row, reloaded by updateSheetHeader; its gdriveId is the link string syncSheet
	 * writes as spreadsheetId&worksheetName&stamp.
	 */
	com.torlerix.data.SheetRecord sheetRecord;
	/**
	 * Recreated by each reloadEntries around the new cursor; it also holds the selected positions
	 * used in selection mode.
	 */
	com.britenex.torlerix.adapter.EntryListAdapter entryAdapter;
	
	/**
	 * Collects the sync log lines that syncSheet, importFields and importEntries append.
	 */
	StringBuilder logBuilder;
	
	private DBAdapter dbAdapter;
	com.torlerix.data.EntryOperations entryOps;
	com.torlerix.data.FieldOperations fieldOps;
	com.torlerix.data.SheetManager sheetManager;
	
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	/**
	 * Index into DETAIL_LEVEL_NAMES, read from preferences in loadSettings.
	 */
	int detailLevel;
	/**
	 * Whether the sheet note is expanded; updateNoteView allows up to 999 lines when true and one
	 * line when false.
	 */
	boolean noteOn;
	
	/**
	 * Cursor position passed along with the id list when editing from the context menu.
	 */
	int selectedPosition;

	// Sheet ID
	long sheetId;
	
	// -----------------------------------------------------------------------
	
	public void postStatus(String text) {
		// The text is stored before the message is sent so the handler can read statusText when
		// message 0 arrives.
		statusText = text; 
		handler.sendEmptyMessage(0);
    }

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (MyApp.debugMode) Log.e("ListEntry", "onCreate");
		
		// Get the extras passed to the activity
		Bundle extras = getIntent().getExtras();
		// Without extras sheetId stays 0, and every query below then targets sheet 0.
		if (extras != null) {
			sheetId = extras.getLong("mExtraSheetId");
		}
		if (MyApp.debugMode) Log.e("ListEntry", "Extras: " + sheetId);
		
		// Initialize data objects
		dbAdapter = new DBAdapter(this);
		// All helpers share one DBAdapter, which is opened below after the views are set up and
		// closed in onDestroy.
		sheetManager = new SheetManager(this, dbAdapter);
		entryOps = new com.torlerix.data.EntryOperations(this, dbAdapter);
		fieldOps = new com.torlerix.data.FieldOperations(this, dbAdapter);
		googleAuth = new com.share.mod.api.google.GoogleAuthClient(this);
			
		// Initialize preferences
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	prefsEditor = prefs.edit();
		
		// Setup UI components
		setupViews();
		emptyText.setOnClickListener(new ListEntryNewEntryListener(this));
		noteText.setOnClickListener(new ListEntryFormOrNewEntryListener(this));
		entryList.setOnItemClickListener(new ListEntryItemClickListener(this));
		entryList.setOnCreateContextMenuListener(new ListEntryContextMenuListener(this));
		
		// Initialize database
		dbAdapter.open();
		
		// Settings must be loaded and the database open before reloadEntries runs its first query.
		loadSettings();
		reloadEntries();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// FieldOperations - Load current fields and pass them over to entry adapter
		fieldOps.loadFields(sheetId);
		// Hands the freshly loaded field list to the adapter so rows render with fields changed in
		// other screens.
		entryAdapter.setFieldList(fieldOps.fields);
		
		// Google
		googleAuth.loadRefreshToken();

		// Order matters: updateSheetHeader sets sheetRecord, which the link check below reads, and
		// refreshEntries runs before updateEmptyState reads the cursor count.
		loadSettings();
		updateSheetHeader();
		updateNoteView();
		refreshEntries();		
		updateEmptyState();
		
		// ShortcutBar
		shortcutBar = new com.torlerix.data.ShortcutBar(this, shortcutLeftLayout, shortcutRightLayout);
		boolean[] flags = fieldOps.getVisibilityFlags();
		// A link string counts only when it is longer than 3 characters and contains "&", the
		// separator syncSheet writes; for example "abc&Sheet1&123" qualifies while "abcd" does
		// not.
		boolean hasUrl = sheetRecord.gdriveId != null && sheetRecord.gdriveId.length() > 3 && sheetRecord.gdriveId.contains("&");
		shortcutBar.rebuildButtons(flags, hasUrl);
	}

	@Override
	protected void onPause() {
		// The flag is set before calling super, so an importFields loop running at that moment
		// stops at its next row.
		paused = true;
		super.onPause();
		if (MyApp.debugMode) Log.e("ListEntry", "onPause");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The cursor is closed before the database adapter that produced it.
		if (entryCursor != null) entryCursor.close();
		dbAdapter.close();
		
		if (MyApp.debugMode) Log.e("ListEntry", "onDestroy");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		if (MyApp.debugMode) Log.e("ListEntry", "onActivityResult: requestCode:" + requestCode + ", resultCode: " + resultCode);
		
		// Only a successful result with request code 0xC0DE is handled; its "SCAN_RESULT" string
		// becomes the search text and the list is queried again, while an empty string leaves the
		// list as it was.
		if (resultCode == RESULT_OK && requestCode == 0xC0DE) {
			String code = intent.getStringExtra("SCAN_RESULT");
			if (code.length() > 0) {
				searchBar.setSearchText(code);
				reloadEntries();
				updateEmptyState();
			}
		}
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (MyApp.debugMode) Log.e("ListEntry", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }
	
	@Override
	public void onBackPressed() {
		// Back first leaves selection mode, then closes the search bar, and only then leaves the
		// activity.
		if (mode == 1) {
			toggleSelectionMode();
		}
		else if (searchVisible) {
			searchVisible = !searchVisible;
			toggleSearchBar();
		}
		else {
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// Menu items in action bar
		MenuItem mi;
		// Ids 90 and 91 go to the action bar; onOptionsItemSelected maps each id, e.g. 0 to
		// onMenuAction(1), 3 to onMenuAction(5) and 33 to onMenuAction(9).
		mi = menu.add(0, 90, 1, R.string.share_select);  
		mi.setIcon(R.drawable.ic_md_check_l);
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		mi = menu.add(0, 91, 1, R.string.share_search);  
		mi.setIcon(R.drawable.ic_md_search_l);
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		// Menu items in overflow
		menu.add(1, 0, 0, "New").setIcon(R.drawable.ic_md_add_l);
		menu.add(1, 1, 0, "Worksheet");
		menu.add(1, 2, 0, "Form");
		menu.add(1, 3, 0, "Export");
		menu.add(1, 33, 0, "Initialize field value");
		
		// Id 40 only opens this submenu, so onOptionsItemSelected does nothing for it.
		SubMenu subMenu = menu.addSubMenu(0, 40, 0, R.string.share_scr_settings).setIcon(R.drawable.ic_md_scrset_l);
		subMenu.add(1, 41, 5, R.string.share_display_option);
		subMenu.add(1, 42, 6, "Shortcut buttons");
		
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}
    
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// The intent is used only for id 42, which opens PrefShortcutEntry.
		Intent i = new Intent();
		
		switch(item.getItemId()) {
        case 0:
        	onMenuAction(1); break;
        case 1:
            showDialog(10); break;
        case 2:
        	onMenuAction(0); break;
        case 3:
        	onMenuAction(5); break;
        case 33:
            onMenuAction(9); break;
        case 40:
            break;
        case 41:
        	showDialog(3); break;
        case 42:
        	i.setClass(this, PrefShortcutEntry.class);
        	startActivity(i); break;
        case 90:
        	toggleSelectionMode(); break;
        case 91:
            searchVisible = (searchVisible) ? false : true;
            toggleSearchBar(); break;
        default:
        }
		
		return true;
    }
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
	        // Id 0 passes every id read from entryCursor together with selectedPosition, while id
	        // 1 passes only formRecord.rowId; id 2 opens dialog 1 to confirm deletion.
	        ActivityLauncher.startEditEntryFromArray(this, entryOps.readEntryIds(entryCursor), selectedPosition, sheetId);
			break;
		case 1: 
			ActivityLauncher.startEditEntryById(this, sheetId, formRecord.rowId);
			break;
		case 2:
			showDialog(1);
			break;
		case 3:
			entryOps.emailEntry(formRecord.rowId);
			break;
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog ids: 1 delete one entry, 2 fields missing, 3 display option, 4 delete selected,
		// 10 worksheet menu, 14 delete sheet, 15 delete all entries, 24 share, 25 sync; any other
		// id returns null.
		switch (id) {
		case 10:
			return createWorksheetMenuDialog();
		case 14:
			return createDeleteSheetDialog();
		case 15:
			return createDeleteEntriesDialog();
		case 3:
			return createDetailLevelDialog();
		case 1:
			return createDeleteEntryDialog();
		case 4:
			return createDeleteSelectedDialog();
		case 24:
			return createShareDialog();
		case 2:
			return createFieldRequiredDialog();
		case 25:
			return createSyncDialog();
		}
		return null;
	}
	
	@Override
    protected void onPrepareDialog(int id, Dialog dialog) {
		Calendar.getInstance();
	}
	
	/**
	 * The message goes through Html.fromHtml so the first sentence can be colored white and the
	 * note set apart by line breaks.
	 */
	public AlertDialog createSyncDialog() {
		View layout = LayoutInflater.from(this).inflate(R.layout.diag_tv, null);
		TextView text = (TextView) layout.findViewById(R.id.tv_01);
        text.setText(Html.fromHtml("<font color='white'>Worksheet entries be synced. Do you want to continue?</font>" +
        		"<br><br>* Data sync is one way from Google Drive to FormsXpress, and any changes in this worksheet will be overwritten. Please use with caution."));
        text.setTextSize(16);
        text.setLineSpacing(0,1);
		
		return new AlertDialog.Builder(this)
		.setTitle("Sync")
		.setView(layout)
		.setPositiveButton(R.string.share_ok, new ListEntrySyncListener(this))
		.setNegativeButton(R.string.share_close, null)
		.create();
	};

	/**
	 * Shown by onMenuAction(1) when the sheet has no fields; its positive button goes to
	 * ListEntryOpenFormListener.
	 */
	public AlertDialog createFieldRequiredDialog() {
		View layout = LayoutInflater.from(this).inflate(R.layout.diag_tv, null);
		TextView text = (TextView) layout.findViewById(R.id.tv_01);
        text.setText("Entry fields haven't been defined.\n\nIn order to create entries, entry fields should be defined first. please add the fields with \"Form\" button.");
        text.setTextSize(16);
        text.setLineSpacing(0,1);
		
		return new AlertDialog.Builder(this)
		.setTitle("Entry fields")
		.setView(layout)
		.setPositiveButton("Form", new ListEntryOpenFormListener(this))
		.setNegativeButton(R.string.share_close, null)
		.create();
	};
	
	/**
	 * Item order matters, since ListEntryOptionsListener receives the index of the chosen item.
	 */
	public AlertDialog createWorksheetMenuDialog() {
		String[] items = new String[] {
            "Edit sheet",
            "Delete sheet",
            "Delete all entries"
        };
		return new AlertDialog.Builder(this)
			.setTitle("Worksheet menu")
			.setItems(items,  new ListEntryOptionsListener(this))
			.create();
	};
	
	public AlertDialog createDeleteSheetDialog() {
		return new AlertDialog.Builder(this)
		.setTitle(R.string.share_delete)
		.setMessage("This worksheet will be deleted.")
		.setPositiveButton(R.string.share_ok, new ListEntryDeleteSheetListener(this))
		.setNegativeButton(R.string.share_cancel, null)
		.create();
	};
	
	public AlertDialog createDeleteEntriesDialog() {
		return new AlertDialog.Builder(this)
		.setTitle(R.string.share_delete)
		.setMessage("All the entries in this set will be deleted.")
		.setPositiveButton(R.string.share_ok, new ListEntryDeleteEntriesListener(this))
		.setNegativeButton(R.string.share_cancel, null)
		.create();
	};

	/**
	 * The current detailLevel is preselected; the list has no OK button, so
	 * ListEntryDetailLevelListener gets the choice on tap.
	 */
	public AlertDialog createDetailLevelDialog() {
		return new AlertDialog.Builder(this)
		    .setTitle(R.string.share_display_option)
		    .setSingleChoiceItems(
		    		DETAIL_LEVEL_NAMES,
		    		detailLevel,
		    		new ListEntryDetailLevelListener(this)
		    		)
		    .setNegativeButton(R.string.share_close, null).create();
	}
	
	/**
	 * Uses the same listener as the selected-entries dialog; deleteSelected tells the two cases
	 * apart by mode.
	 */
	public AlertDialog createDeleteEntryDialog() {
		return new AlertDialog.Builder(this)
		.setTitle(R.string.share_delete)
		.setMessage(R.string.listentry_really_delete)
		.setPositiveButton(R.string.share_ok, new ListEntryDeleteSelectedListener(this))
		.setNegativeButton(R.string.share_cancel, null)
		.create();
	};
	
	public AlertDialog createDeleteSelectedDialog() {
		return new AlertDialog.Builder(this)
		.setTitle(R.string.share_delete)
		.setMessage("Selected entries will be deleted.")
		.setPositiveButton(R.string.share_ok, new ListEntryDeleteSelectedListener(this))
		.setNegativeButton(R.string.share_cancel, null)
		.create();
	};
	
	/* Deletion */
	
	final void deleteSelected() {
		// total sums the counts returned by entryOps.deleteEntry in either branch.
		int total = 0;
		
		if (mode == 1) {
			List<Integer> selectedList = entryAdapter.getSelectedPositions();
			if (selectedList != null && selectedList.size() > 0) {
				int count = selectedList.size();
				for (int i=0; i<count; i++) {
					// Selected positions index the cursor, so the cursor must still match the
					// adapter's rows; column 0 of each row is taken as the entry id.
					entryCursor.moveToPosition(selectedList.get(i));
					long id = entryCursor.getLong(0);
					total += entryOps.deleteEntry(id);
				}
			}
		} else {
			// Outside selection mode only formRecord's row is deleted.
			total = entryOps.deleteEntry(formRecord.rowId);
		}
		
		// With total 0 the failure toast shows and the list is not requeried; three selected rows
		// that each delete one row show "(3)" in the success toast.
		if (total > 0) {
			Toast.makeText(this, getString(R.string.share_delete_success) + " (" + total +")", Toast.LENGTH_SHORT).show();
			refreshEntries();
		} else {
			Toast.makeText(this, R.string.share_delete_failed, Toast.LENGTH_SHORT).show();
		}
		
		// Selection mode is left whether or not anything was deleted, which also clears the
		// adapter's selection.
		if (mode == 1) {
			toggleSelectionMode();
		}
	}

	/* Share dialog */
	
	@SuppressWarnings("deprecation")
	public Dialog createShareDialog() {
		// Strips the external storage path from the demo data directory to show a shorter path;
		// replaceAll treats that path as a regular expression.
		String path = MyApp.demoDataDir.replaceAll(MyApp.externalStoragePath, "");
		return com.torlerix.data.ShareDialogs.createShareDialog(this, new DialogItem[] {
			new DialogItem("SD card.\n" + path, R.drawable.ic_menuc_folder),
			new DialogItem("Email. CSV", R.drawable.ic_launcher_email),
			new DialogItem("Google Drive. Document", R.drawable.logo_gdrive),
			new DialogItem("Google Drive. Spreadsheet", R.drawable.logo_gdrive),
			new DialogItem("Dropbox. CSV", R.drawable.logo_dropbox)
		});
	}
	
	// -----------------------------------------------------------------------
	
	public void loadSettings() {
		// Defaults are detail level 1 and the note expanded.
		detailLevel = prefs.getInt("listentry_detail_level", 1);
		noteOn = prefs.getBoolean("listentry_note_on", true);
	}

	public void setupViews() {
		// setContentView must run before any findViewById below.
		setContentView(R.layout.list_entry);
		
		setupToolbar();
    	setupRatingView();
		setupSearchBar();
		
		entryList = (ListView) findViewById(R.id.lv_01);
		noteLayout = (LinearLayout) findViewById(R.id.ll_note);
		noteText = (TextView) noteLayout.findViewById(R.id.tv_note);
		noteToggleIcon = (ImageView) noteLayout.findViewById(R.id.iv_updn);
		emptyText = (TextView) findViewById(R.id.tv_nodata);
		colorView = findViewById(R.id.v0_color);
		shortcutLeftLayout = (LinearLayout) findViewById(R.id.ll_sc_l);
		shortcutRightLayout = (LinearLayout) findViewById(R.id.ll_sc_r);
		
		entryList.setFastScrollEnabled(true);
		// The tag starts as the down-arrow resource id; updateNoteView later changes only the
		// image, not this tag.
		noteToggleIcon.setTag(R.drawable.ic_tiny_dn);
		noteToggleIcon.setOnClickListener(new ListEntryNoteToggleListener(this));
	}

	public void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		android.support.v7.app.ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		setTitle("Books Xpress");
		toolbar.setNavigationIcon(R.drawable.ic_md_menu_l);
		// The navigation icon is a menu icon, and its clicks go to ListEntryEditSheetListener
		// rather than up navigation.
		toolbar.setNavigationOnClickListener(new ListEntryEditSheetListener(this));
		
		// The dark tile bitmap repeats in both directions to fill the action bar background.
		Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.grey_background_pattern_tile_dark);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bg);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT); 
		ab.setBackgroundDrawable(bitmapDrawable);
	}
	
	public void setupRatingView() {
    	LinearLayout layout = (LinearLayout) findViewById(R.id.ll_sb);
    	itemRatingView = new com.torlerix.data.SelectionBarView(this, layout);
    	// The selection bar starts hidden and is shown only by toggleSelectionMode.
    	itemRatingView.hide();
	}
	
	public void onViewClick(int viewId) {
		// Buttons iv_02 to iv_05 need itemRatingView.current above 0; at 0 or less a toast shows
		// and nothing runs, so iv_05 opens delete dialog 4 only when that value is positive.
		if (viewId == R.id.iv_02 || viewId == R.id.iv_03 || viewId == R.id.iv_04 || viewId == R.id.iv_05) {
			if (itemRatingView.current <= 0) {
				Toast.makeText(this, "No event selected", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		switch(viewId) {
		case R.id.iv_01: toggleSelectionMode(); break;
		case R.id.tv_01: selectAll(); break;
		case R.id.iv_05: showDialog(4); break;
		}
	}
	
	private void setupSearchBar() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_search);
		searchBar = new com.torlerix.data.SearchBarView(this, layout);
		// Hidden until toggleSearchBar shows it.
		searchBar.hide();
	}
	
	public void onViewAction(int viewId) {
		switch(viewId)
		{
		case R.id.iv_02: scanBarcode(); break;
		}
	}
	
	public void onSearchChanged(String query) {
		// Each change rebuilds the cursor and adapter, so the query runs once per callback.
		searchQuery = query;
		reloadEntries();
		updateEmptyState();
	}

	public void updateNoteView() {
		if (noteOn) {
			// 999 lines serves as no practical limit for the expanded note.
			noteText.setMaxLines(999);
			noteToggleIcon.setImageResource(R.drawable.ic_tiny_up);
		} else {
			noteText.setMaxLines(1);
			noteToggleIcon.setImageResource(R.drawable.ic_tiny_dn);
		}
	}
	
	public void updateSheetHeader() {
		sheetRecord = sheetManager.getSheet(sheetId);
		String freeText = TextUtils2.trimOrEmpty(sheetRecord.note);
		StringBuilder sb = new StringBuilder();
		// The header is a bullet with creation date, short day name and time, then an optional
		// link line and the note text; a linked sheet with an empty note yields two lines.
		sb.append("\u2022 " + DateUtils2.formatDate(MyApp.dateFormatIndex, sheetRecord.createdTime)
				+ " " + DateUtils2.formatDayName(this, "EEE", sheetRecord.createdTime)
				+ ", " + DateUtils2.formatTime(MyApp.timeFormatIndex, sheetRecord.createdTime, "h:mm"));
		// Any gdriveId longer than 3 characters counts as linked here, without the "&" check
		// onResume applies.
		if (sheetRecord.gdriveId != null && sheetRecord.gdriveId.length() > 3)
			sb.append("\n\u2022 Linked to Google Spreadsheet");
		if (freeText.length() > 0) {
			sb.append("\n" + freeText);
		}
		setTitle(sheetRecord.title);
		noteText.setText(sb.toString());
		colorView.setBackgroundColor(sheetRecord.color);
	}
	
	/**
	 * The old cursor is closed before a new one replaces it, and the adapter is rebuilt around the
	 * new cursor, so any selection held by the old adapter is dropped.
	 */
	public void reloadEntries() { 		
		if (entryCursor != null) entryCursor.close();
		fieldOps.loadFields(sheetId);

		String[] columns = EntryOperations.entryColumns;
		String sortOrder = fieldOps.buildSortOrder();
		// Rows are limited to those whose inte01 equals sheetId; with a search over two columns
		// the clause becomes e.g. inte01=5 AND (colA LIKE ? OR colB LIKE ?).
		String selection = "inte01=" + sheetId;
		
		String[] selectionArgs = null;
		// One LIKE placeholder is added per sortable column, and LikePatternBuilder is asked for
		// the same count of arguments, so the two numbers stay equal.
		if (searchQuery != null && searchQuery.length() != 0) {
			List<String> columnNames = fieldOps.getSortableColumns();
			StringBuilder sb = new StringBuilder();
			
			int fieldCount = columnNames.size();
			for (int i = 0; i < fieldCount; i++) {
				if (sb.length() > 0) sb.append(" OR ");
				sb.append(columnNames.get(i) + " LIKE ?");
			}
			
			// With no sortable columns no clause is added, yet buildLikePatterns still runs with a
			// count of 0.
			if (sb.length() > 0) {
				String conditions = sb.toString();
				selection += " AND (" + conditions + ")";
			}
			
			selectionArgs = LikePatternBuilder.buildLikePatterns(fieldCount, searchQuery);
		}
		
		entryCursor = dbAdapter.queryF001(columns, selection, selectionArgs, sortOrder);
		
		entryAdapter = new com.britenex.torlerix.adapter.EntryListAdapter(this, R.layout.list_entry_detail, entryCursor, fieldOps.fields);
		entryList.setAdapter(entryAdapter);
	}
	
	/**
	 * Does nothing before the first reloadEntries; otherwise it requeries the same cursor and
	 * gives the existing adapter the freshly loaded fields, so its selection is kept.
	 */
	public void refreshEntries() {		
		if (entryCursor != null) {
			entryCursor.requery();
			fieldOps.loadFields(sheetId);
			entryAdapter.setFieldList(fieldOps.fields);
		}
	}
	
	public void updateEmptyState() {
		// Needs entryCursor to exist; the message differs by whether the sheet has any fields,
		// since entries can't be made without them.
		if (entryCursor.getCount() > 0) {
			emptyText.setVisibility(View.GONE);
		} else {
			emptyText.setVisibility(View.VISIBLE);
			if (fieldOps.fields.size() == 0) {
				emptyText.setText("Form and entry fields haven't been created.\n\nIn order to create entries, entry fields should be defined first. please add the fields with \"Form\" button.");
			} else {
				emptyText.setText("No entry found.\n\nUse \"New\" button to add an entry");
			}
		}
	}
	
	public void onMenuAction(int option) {		
		// The count is read up front so export, update and scan can refuse with a toast when the
		// sheet is empty.
		int entryCount = entryCursor.getCount();
		
		switch(option) {
		case 0:
			ActivityLauncher.startFieldList(this, sheetId);
			break;
		case 1:
			if (fieldOps.fields.size() == 0) {
				showDialog(2);
			} else {
				ActivityLauncher.startNewEntry(this, sheetId);
			}
			break;
		case 2:
			// Options 2, 3 and 4 pass the fixed values 3, 4 and 5 to startEditEntryAt.
			ActivityLauncher.startEditEntryAt(this, sheetId, 3);
			break;
		case 3:
			ActivityLauncher.startEditEntryAt(this, sheetId, 4);
			break;
		case 4:
			ActivityLauncher.startEditEntryAt(this, sheetId, 5);
			break;
		case 5:
			if (entryCount > 0) showDialog(24);
			else Toast.makeText(this, "No entries to export", Toast.LENGTH_SHORT).show();
			break;
		case 6:
			showDialog(3);
			break;
		case 7:
			showDialog(10);
			break;
		case 8:
			searchVisible = (searchVisible) ? false : true;
			toggleSearchBar();
			break;
		case 9:
			if (entryCount > 0) {
				Intent i = new Intent(this, ViewUpdate.class);
		        i.putExtra("mExtraSheetId", sheetId);
		        startActivity(i);
			} else {
				Toast.makeText(this, "No entries to udpdate", Toast.LENGTH_SHORT).show();
			}
			break;
		case 10:
			// Without Google authorization the auth flow starts and the sync dialog is not shown.
			if (googleAuth.authorized) {
				showDialog(25);
			} else {
				googleAuth.startAuthorization();
			}
			break;
		case 11:
			if (entryCount > 0) {
		        ScannerSelector selector = new ScannerSelector(this);
		        selector.launchSelectedScanner();
			} else {
				Toast.makeText(this, "No entries to search", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	/**
	 * Guards against a missing or empty cursor before any option is mapped.
	 */
	public void startExport(int option) {
		if (entryCursor == null || entryCursor.getCount() == 0) {
			Toast.makeText(this, "No events to send", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Option 0 gives action 0 and format 1, 2 gives action 2 and format 4, 3 gives action 2
		// and format 1, and 4 gives action 3 and format 1; an option outside 0 to 4 keeps the
		// previous actionType and exportFormat.
		switch(option) {
		case 0: actionType = 0; exportFormat = 1; break;
		case 1: actionType = 1; exportFormat = 1; break;
		case 2: actionType = 2; exportFormat = 4; break;
		case 3: actionType = 2; exportFormat = 1; break;
		case 4: actionType = 3; exportFormat = 1; break;
		}
		
		if (actionType == 0 || actionType == 1) {
			// The progress dialog is indeterminate and cancelable; ListEntryExportThread receives
			// this activity.
			progressDialog = ProgressDialog.show(this,
					null,
					getString(R.string.share_exporting),
					true,
					true);
			new ListEntryExportThread(this).start();
			
		} else if (actionType == 2) {
			if (googleAuth.authorized) {
				com.torlerix.data.ActivityLauncher.startGoogleDocsUpload(this, exportFormat, sheetId);
			} else {
				googleAuth.startAuthorization();
			}
		
		} else if (actionType == 3) {
			// A new Dropbox client is made on each call; when it is not authorized its auth dialog
			// shows and no upload starts.
			com.britenex.share.mod.api.dropbox.DropboxClient dropboxClient = new com.britenex.share.mod.api.dropbox.DropboxClient(this);
			if (dropboxClient.authorized) {
				com.torlerix.data.ActivityLauncher.startDropboxUpload(this, exportFormat, sheetId);
			} else {
				dropboxClient.buildAuthDialog().show();
			}
		}
	}
	
	/**
	 * Runs its own sorted query over all columns for this sheet instead of using entryCursor, so
	 * the search filter does not affect exports; each row becomes a FormRecord whose report is
	 * appended in cursor order.
	 */
	public String buildExportText(){
		StringBuffer sb = new StringBuffer();
		if (exportFormat == 1) sb.append(com.torlerix.data.FieldOperations.buildCsvHeader(fieldOps.fields, false));
		
		String[] columns = DBAdapter.f001Columns;
		Cursor c = dbAdapter.queryF001ByInte01Sorted(columns, sheetId, null);
		
		int count = c.getCount();
		for (int i = 0; i < count; i++) {
			c.moveToPosition(i);
			FormRecord record = new FormRecord(c);
			String report = record.buildReport(exportFormat, fieldOps.fields);
			sb.append(report);
		}
		
		// The cursor is local to this call, so it is closed here.
		c.close();
		return sb.toString();
	}
	
	/**
	 * The progress dialog is shown on the calling thread before ListEntryImportThread starts.
	 */
	public void startImport() {
		progressDialog = ProgressDialog.show(this,
				null,
				getString(R.string.share_loading),
				true,
				true);
		new ListEntryImportThread(this).start();
	}
	
	/**
	 * Fetches an access token only when none is held, then downloads rows; failures are written to
	 * logBuilder instead of thrown.
	 */
	public void syncSheet(long id, String name, String spreadsheetId, String worksheetName) {
		postStatus("Set: " + name + "\n\nAuthenticating... ");
		
		// importResult is reset so an existing token counts as success; only fetchAccessToken can
		// change it at this stage.
		importResult = 0;
    	if (googleAuth.accessToken == null || googleAuth.accessToken.length() == 0) {
    		googleAuth.fetchAccessToken();
			importResult = googleAuth.resultCode;
			importMessage = googleAuth.resultMessage;
    	}

		// Only a positive auth result stops the sync here; 0 or below goes on to the download.
		if (importResult > 0) {
			logBuilder.append(importMessage);
		} else {
			StringBuilder sb = new StringBuilder();			
			postStatus("\u2022 " + name + "\n\nDownloading entries... ");
			sb.append("\n\u2022 " + name).append("\n");
			
			// Download the worksheet rows
			spreadsheetApi = new com.britenex.torlerix.mod.sheets.SpreadsheetApi(googleAuth.accessToken);
			spreadsheetApi.fetchLists(spreadsheetId, worksheetName);
			importResult = spreadsheetApi.resultCode;
			importMessage = spreadsheetApi.resultMessage;
			
			if (importResult != 0) {
				// A 400 with message "Bad request" is replaced by a note that the linked
				// spreadsheet or worksheet was not found.
				if (importResult == 400 && importMessage.equalsIgnoreCase("Bad request")) {
					importMessage = "Couldn't find linked spreadsheet and worksheet!\nPlease go to Google Drive and check if the spreadsheet exists";
				}
				// The link is saved even on failure, with the negated code as third part: result
				// 404 stores "id&Sheet1&-404", while success stores the current time in
				// milliseconds.
				String gdriveId = spreadsheetId + "&" + worksheetName + "&" + importResult * -1;
				dbAdapter.updateL001Text04(this.sheetId, gdriveId);
			} else {
				String gdriveId = spreadsheetId + "&" + worksheetName + "&" + System.currentTimeMillis();
				dbAdapter.updateL001Text04(this.sheetId, gdriveId);
				
				// An empty or missing row list ends the sync here with an error line, before any
				// field or entry is touched.
				if (spreadsheetApi.lists == null || spreadsheetApi.lists.size() == 0) {
					logBuilder.append("\n .found no entry to import");
			    	logBuilder.append("\n .sync completed with error");
			    	logBuilder.append("\n\n");
			    	return;
				}
				
				List<ImportRow> list = spreadsheetApi.lists;
				// Only the first row's column names pick the mode: if any equals "fxFieldName"
				// ignoring case the rows describe fields, otherwise entries.
				List<String> headers = list.get(0).names;
				boolean isFieldImport = false;
				int size = headers.size();
				
				for (int i = 0; i < size; i++) {
					// The loop keeps going after a match; one hit is enough to set the flag.
					if (headers.get(i).toLowerCase().equals("fxFieldName".toLowerCase())) {
						isFieldImport = true;
					}
				}
				
				if (isFieldImport) {
					importFields(list);
				} else {
					importEntries(list);
				}
			}
		}
	}
	
	/**
	 * Each row of the sheet becomes one FormField built from its fx-prefixed columns, then updates
	 * the existing field of the same title or is inserted as new.
	 */
	public void importFields(List<ImportRow> list) {
		int count = 0;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			// Checked before each row, so a pause stops between rows and keeps the fields already
			// imported.
			if (paused) {
				logBuilder.append("\n .sync interupted");	    	
		    	break;
			}
			
			// Names and values are read by the same index j, so each row's value list must be at
			// least as long as its name list.
			List<String> headerSet = list.get(i).names;
			List<String> valueSet = list.get(i).values;
			FormField field = new FormField();
			int size2 = headerSet.size();
			
			for (int j = 0; j < size2; j++) {
				String columnName = headerSet.get(j);
				String value = valueSet.get(j);
				String hl = columnName.toLowerCase();
				// Null cells become "" so the length checks below skip them.
				if (value == null) value = "";
				
				// Column names match ignoring case, so "FXFIELDNAME" also sets the title; empty
				// cells leave the FormField defaults.
				if (hl.equals("fxFieldName".toLowerCase()) && value.length() > 0) {
					field.title = value;
				}
				
				if (hl.equals("fxFieldPosition".toLowerCase()) && value.length() > 0) {
					field.order = FormatUtils.parseIntOrZero(value);
				}

				if (hl.equals("fxFieldType".toLowerCase()) && value.length() > 0) {
					// The lowercased type is compared with FieldTypes.typeKeys[0] to [5]; the
					// matching index becomes inputType, and no match leaves it unchanged.
					value = value.toLowerCase();
					if (value.equals(FieldTypes.typeKeys[0])) {
						field.inputType = 0;
					} else if (value.equals(FieldTypes.typeKeys[1])) {
						field.inputType = 1;
					} else if (value.equals(FieldTypes.typeKeys[2])) {
						field.inputType = 2;
					} else if (value.equals(FieldTypes.typeKeys[3])) {
						field.inputType = 3;
					} else if (value.equals(FieldTypes.typeKeys[4])) {
						field.inputType = 4;
					} else if (value.equals(FieldTypes.typeKeys[5])) {
						field.inputType = 5;
					}
				}
				
				if (hl.equals("fxFieldDefault".toLowerCase()) && value.length() > 0) {
					field.defaultValue = value;
				}

				if (hl.equals("fxFieldSelection".toLowerCase()) && value.length() > 0) {
					field.options = value;
				}
				
				if (MyApp.debugMode) Log.e("ListEntry", "================================");
				if (MyApp.debugMode) Log.e("ListEntry", "H&C: " + hl + ", " + value);
			}
			
			field.sheetId = sheetId;
			if (MyApp.debugMode) Log.e("ListEntry", field.toString());
			
			// Compare and update field
			List<FormField> existingFields = fieldOps.loadFields(sheetId);
			int fsize = existingFields.size();
			for (int j = 0; j < fsize; j++) {
				FormField efield = existingFields.get(j);
				if (efield.title.toLowerCase().equals(field.title.toLowerCase())) {
					field.fieldId = efield.fieldId;
					field.index = efield.index; // Keep the existing column slot
					break;
				}
			}
						
			// Update if id > 0. Otherwise insert
			if (field.fieldId > 0) {
				// Only a successful update (rows affected above 0) or insert (id above 0) adds to
				// count, which is what the log reports.
				int affected = fieldOps.updateFieldRow(field);
				if (affected > 0) {
					count++;
					postStatus("Importing fields\nRecord imported: " + count + "...");
				}
			}
			else {
				long id = fieldOps.addField(field);
				if (id > 0) {
					count++;
					postStatus("Importing fields\nRecord imported: " + count);
				}
			}
		}
		
		if (count > 0) {
			logBuilder.append("\n .fields imported: " + count);
		}
    	// The completed line is logged even when the loop was interrupted.
    	logBuilder.append("\n .sync completed");
    	logBuilder.append("\n\n");
	}

	/**
	 * Maps each header of the first row to a field slot: a known field name gives its index, an
	 * unknown name gets a new field in the next free slot, and -1 marks a column that could not be
	 * placed.
	 */
	public void importEntries(List<ImportRow> list) {
		List<String> headers = list.get(0).names;
		List<Integer> orderList = new ArrayList<Integer>();
		
		int size = headers.size();
		for (int i = 0; i < size; i++) {
			String field = headers.get(i);
			int order = -1;
			FormField f = fieldOps.loadFieldByName(sheetId, field);
			// A fieldId below 0 means no field has that name; insertL002 gets the sheet, the
			// header as title and slot c, and a result above 0 counts as created.
			if (f.fieldId < 0) {
				int c = fieldOps.nextFreeIndex(sheetId);
				if (c >= 0) {
					boolean result = dbAdapter.insertL002(sheetId, field, 0, 99, "", "", c, "") > 0;
					if (result) order = c;
				}
			} else {
				order = f.index;
			}
			
			orderList.add(order);
		}
				
		// All existing entries of the sheet are deleted before any row is saved, so the
		// spreadsheet replaces the sheet's contents even if saving later rows fails.
		dbAdapter.deleteF001ByInte01(this.sheetId);
		
		int importCount = 0;
		int size2 = list.size();
		for (int i = 0; i < size2; i++) {
			FormRecord form = new FormRecord();
			form.sheetId = sheetId;

			List<String> rowValues = list.get(i).values; 
			int valueCount = rowValues.size();
			for (int j = 0; j < valueCount; j++) {
				String value = rowValues.get(j);
				// Value j goes to form.values[orderList.get(j)] and is dropped when that is -1;
				// orderList [2, -1, 0] puts the first value in slot 2, skips the second and puts
				// the third in slot 0.
				int rank = orderList.get(j);
				if (rank >= 0) form.values[rank] = value;
			}
			
			long id = entryOps.saveNewEntry(form);
			if (id > 0) {
				importCount++;
				// The status uses sheetRecord.title, so sheetRecord must already be loaded, as
				// onResume does through updateSheetHeader.
				postStatus("\u2022 " + sheetRecord.title + "\n\nImporting entries... " + importCount);
			}
		}
		
		if (importCount > 0) {
			logBuilder.append("\n .entries imported: " + importCount);
		}
    	logBuilder.append("\n .sync completed");
    	logBuilder.append("\n\n");
	}
	
	// -----------------------------------------------------------------------
	
	public void updateSelectionCount() {
		// A null selection list counts as 0 selected.
		int countTotal = entryCursor.getCount();
		List<Integer> selectedList = entryAdapter.getSelectedPositions();
    	int countSelected = selectedList != null ? selectedList.size() : 0;

    	itemRatingView.setCounts(countSelected, countTotal);
	}
	
	public void selectAll() {		
		int countTotal = entryCursor.getCount();
		List<Integer> selectedList = entryAdapter.getSelectedPositions();
    	int countSelected = selectedList != null ? selectedList.size() : 0;
		
		// Clear the selection
    	entryAdapter.clearSelection();
    	
    	// Select all if counts don't match. Otherwise leave the selection cleared
    	if (countSelected < countTotal) {
    		for (int i = 0; i < countTotal; i++) entryAdapter.select(i);
    	} 
    	// Redraws the rows and then refreshes the counts in the selection bar.
    	entryAdapter.notifyDataSetChanged();
    	updateSelectionCount();
	}
	
	public void toggleSelectionMode() {
		// Entering hides the toolbar and note and shows the selection bar; leaving restores the
		// toolbar, shows the note only if search is closed, and clears the selection. Both ways
		// call shortcutBar.toggleArea, so shortcutBar must already exist from onResume.
		if (mode == 0) {
			mode = 1;
			toolbar.setVisibility(View.GONE);
			itemRatingView.show();
			noteLayout.setVisibility(View.GONE);
			shortcutBar.toggleArea();
			updateSelectionCount();
			
		} else {
			mode = 0;
			toolbar.setVisibility(View.VISIBLE);
			itemRatingView.hide();
			
			if (searchVisible) {
				noteLayout.setVisibility(View.GONE);
				shortcutBar.toggleArea();
			} else {
				noteLayout.setVisibility(View.VISIBLE);
				shortcutBar.toggleArea();
			}
			
			entryAdapter.clearSelection();
			entryAdapter.notifyDataSetChanged();
		}
	}
	
	private void scanBarcode() {
		ScannerSelector selector = new ScannerSelector(this);
        selector.launchSelectedScanner();
	} 
	
	private void toggleSearchBar() {
		// The search text is cleared on both opening and closing; the note is hidden while the
		// search bar is visible.
		searchBar.setSearchText("");
		
		if (searchVisible) {
			searchBar.show();
			noteLayout.setVisibility(View.GONE);
			shortcutBar.toggleArea();
		} else {
			searchBar.hide();
			noteLayout.setVisibility(View.VISIBLE);
			shortcutBar.toggleArea();
		}
	}
}
