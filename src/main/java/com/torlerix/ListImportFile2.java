/*
 * Shows the records of one import source and imports them into a sheet. onCreate takes the source
 * path and the target sheet's id, name and key from the extras, opens the DBAdapter and calls
 * loadEntries, which shows a progress dialog and starts a loader thread. The rows are held in
 * importer.rows, which populateList, updateRecordCount and the detail dialog read. importEntries
 * starts a second worker the same way, and setStatus hands a text over through statusMessage and
 * message 3 on the shared handler. The path sets the labels: SpreadsheetApi.IMPORT_FILE_PATH marks
 * a Google Docs source, and any other value a CSV file.
 */
package com.torlerix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.ActivityLauncher;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;
import com.torlerix.data.SheetImporter;
import com.britenex.torlerix.mod.sheets.CsvReader;
import com.britenex.torlerix.mod.sheets.DetailListAdapter;
import com.britenex.torlerix.mod.sheets.SpreadsheetApi;
import com.app.share.BaseApplication;

public class ListImportFile2 extends AppCompatActivity {

	// -------------------------------------------------------------------------- Globals
	private DBAdapter dbHelper;
	CsvReader importer;
	SheetImporter entryDao;

	// UI
	private TextView detailText;
	private TextView currentDirText;
	private ListView listView;
	private ProgressBar progressBar;
	ProgressDialog progressDialog;

	// Status
	int selectedIndex; // remember which record has been selected
	/**
	 * Holds the last text passed to setStatus.
	 */
	String statusMessage;
	int importedCount;

	// Parameter
	String filePath;
	private long sheetId;
	String sheetName, sheetKey;

	//Buttons
	Button importAllButton;

	Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras(); 
		if( extras != null )
		{
			// Get the extras
			this.filePath = extras.getString("mSelectedAbsolutePath");
			this.sheetId = extras.getLong("mExtraImportParamL1");
			this.sheetName = extras.getString("mExtraImportParamS1");
			this.sheetKey = extras.getString("mExtraImportParamS2");
		}
		if(MyApp.debugMode) Log.e("ListImportFile2", "File:" + this.filePath);

		// Init
		this.dbHelper = new DBAdapter(this);
		this.importer = new CsvReader(this);
		this.entryDao = new SheetImporter(this, this.dbHelper);

		// Views
		initLayout();

		// Listeners
		this.listView.setOnItemClickListener(new ListImportFileItemClickListener(ListImportFile2.this));

		// Load data
		this.dbHelper.open();
		// onImportReady has an empty body; loadEntries then starts the background read once the
		// adapter is open.
		onImportReady();
		loadEntries();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Raises the importer's cancelled flag, then blocks the UI thread for 100 ms before
		// pausing; an interrupt during the sleep is ignored.
		this.entryDao.cancelled = true;
		try{
			Thread.sleep(100);
		}
		catch(InterruptedException e){

		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		this.dbHelper.close();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(BaseApplication.debugMode) Log.e("ListImportFile2", "onCreateOptionsMenu");
		super.onCreateOptionsMenu(menu);

		menu.add(Menu.NONE, 0, Menu.FIRST, R.string.share_help)
		.setIcon(R.drawable.ic_md_help_l)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if(BaseApplication.debugMode) Log.e("ListImportFile2", "onPrepareOptionsMenu");
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(BaseApplication.debugMode) Log.e("ListImportFile2", "onOptionsItemSelected");

		switch ( item.getItemId() ) {

		case 0:
			// Help topic 8 is for the Google Docs path and 7 for a CSV file, the same topic
			// ListImportFile1 opens.
			if( this.filePath.equals(SpreadsheetApi.IMPORT_FILE_PATH) )
				ActivityLauncher.startHelp(ListImportFile2.this, 8);
			else
				ActivityLauncher.startHelp(ListImportFile2.this, 7);

			break;
		}

		return true;
	}

	// ---------------------------------------------------------------- Init

	public void onImportReady(){

	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState); 
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState); // call superclass to restore the view hierarchy
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Managed dialogs are cached per id; removing both makes onCreateDialog build them again,
		// which also rebinds detailText to the new dialog's view.
		removeDialog(2);
		removeDialog(1);
	}

	/**
	 * Called when a Dialog is created for the first time. After that, the dialog object is re-used as-is.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch ( id ) {

		case 1:
			dialog = createDetailDialog();
			break;

		case 2:
			dialog = createImportConfirmDialog();
			break;

		default:
			break;
		}

		return dialog;
	}

	/**
	 * Called when the dialog is about to get shown again. Called after onCreateDialog. Here you get the chance to change the buttons/texts/etc. 
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch ( id ) {
		case 1:
			// This runs on every show, so dialog 1 always displays the row at selectedIndex, which
			// must be a valid index into importer.rows.
			String detail = this.importer.rows.get(this.selectedIndex).toHtml();
			this.detailText.setText(Html.fromHtml(detail));
			break;

		default:
			break;
		}
	}
	// ---------------------------------------------------------------- Dialogs

	public AlertDialog createDetailDialog(){
		LayoutInflater factory = LayoutInflater.from(ListImportFile2.this);
		View view = factory.inflate(R.layout.diag_tv, null);

		// detailText belongs to this dialog's view, so it is set only once dialog 1 has been
		// created.
		this.detailText = (TextView) view.findViewById(R.id.tv_01);
		AlertDialog alertDialog = new AlertDialog.Builder(ListImportFile2.this)
		.setTitle(R.string.share_m_imp_item_detail)
		.setView(view)
		.setNegativeButton(R.string.share_close, null)
		.create();

		return alertDialog;
	}

	public AlertDialog createImportConfirmDialog(){
		AlertDialog alertDialog = new AlertDialog.Builder(ListImportFile2.this)
		.setTitle(R.string.share_import_all)
		.setMessage("Entire file content will be imported.")
		.setPositiveButton(R.string.share_ok, new ListImportFileConfirmImportListener(ListImportFile2.this))
		.setNegativeButton(R.string.share_cancel, new ListImportFileNoopListener(ListImportFile2.this))
		.create();

		return alertDialog;
	}

	// ---------------------------------------------------------------- Ui

	public void populateList(){

		// Wraps importer.rows in a new adapter on each call, replacing whatever the list showed
		// before.
		DetailListAdapter adapter = new DetailListAdapter(this, this.importer.rows);
		this.listView.setAdapter(adapter);
	}

	// ---------------------------------------------------------------- Threading	

	final Handler handler = new ListImportFileHandler(this);

	public void loadEntries(){
		// The dialog has no title and is indeterminate and cancelable; its reference replaces any
		// earlier one in progressDialog.
		this.progressDialog = ProgressDialog.show(this, null, getString(R.string.share_loading), true, true);
		Thread thread = new ListImportFileLoadThread(this);
		thread.start();
	}

	public void importEntries(){
		this.progressDialog = ProgressDialog.show(this, null, getString(R.string.share_importing), true, true);
		Thread thread = new ListImportFileImportThread(this);
		thread.start();
	}

	// ---------------------------------------------------------------- Init
	public void initLayout(){
		// The layout must be set before initToolbar and initButtons look up their views.
		setContentView(R.layout.shr_list_import_gdocs);
		initToolbar();
		initButtons();
		this.progressBar = (ProgressBar) findViewById(R.id.pb_01);
		this.currentDirText = (TextView) findViewById(R.id.tv_currDir);
		this.listView = (ListView) findViewById(R.id.lv_01);

		// The progress bar starts hidden.
		this.progressBar.setVisibility(View.GONE);

		this.listView.setFastScrollEnabled(true);
	}

	public void initToolbar(){
		this.toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(this.toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		
		// filePath comes from the extras, so onCreate must read them before this runs; the
		// comparison picks the title.
		if( this.filePath.equals(SpreadsheetApi.IMPORT_FILE_PATH) )
			setTitle("Entries (Google Docs)");
		else
			setTitle("Entries (CSV File)");
	}

	public void initButtons(){

		this.importAllButton = (Button) findViewById(R.id.inc202_bt_01);
		this.importAllButton.setText(R.string.share_import_all);
		this.importAllButton.setOnClickListener(new ListImportFileImportAllListener(ListImportFile2.this));
	}

	// ---------------------------------------------------------------- Refresh UI
	public void updateRecordCount(){
		// A null or empty row list hides the summary line.
		if( this.importer.rows == null || this.importer.rows.size() == 0 )
			this.currentDirText.setVisibility(View.GONE);
		else{
			this.currentDirText.setVisibility(View.VISIBLE);
			if( this.filePath.equals(SpreadsheetApi.IMPORT_FILE_PATH) )
				this.currentDirText.setText("\u2022 Total records: " + this.importer.rows.size());
			else
				this.currentDirText.setText("\u2022 " + this.filePath.replaceAll(MyApp.demoDataDir, "") + "\n"
						+ "\u2022 Total records: " + this.importer.rows.size());
		}
	}

	public void setStatus(String message){
		this.statusMessage = message;
		// The text is stored before message 3 is sent, so it is in place by the time the message
		// is queued.
		this.handler.sendEmptyMessage(3);
	}
}
