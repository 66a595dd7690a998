/*
 * Lists the input fields that belong to one sheet, whose id arrives in the "mExtraSheetId" extra.
 * loadFields queries that sheet's fields ordered by inte03 ascending and binds the cursor to a
 * FieldAdapter. onResume requeries the same cursor and shows the empty-list text when it has no
 * rows, so changes made on other screens show up on return. The "New" menu item and context item 0
 * open the field editor through ActivityLauncher, and context item 1 shows a managed delete
 * confirmation dialog. The cursor and the DBAdapter opened in onCreate are closed together in
 * onDestroy.
 */
package com.torlerix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.britenex.formsxpressdemo.R;
import com.britenex.torlerix.adapter.FieldAdapter;
import com.torlerix.data.ActivityLauncher;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.FieldOperations;
import com.torlerix.data.FieldTypes;
import com.torlerix.data.FormField;
import com.torlerix.data.MyApp;
import com.torlerix.data.SheetManager;

public class ListField extends AppCompatActivity {

	// -------------------------------------------------------------------------- Globals

	// Preferences
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	// Data
	private DBAdapter dbHelper;
	private SheetManager sheetDao;
	FieldOperations fieldDao;
	/**
	 * The only cursor behind the list: loadFields creates it, requeryCursor refreshes it and
	 * onDestroy closes it.
	 */
	Cursor cursor;
	long sheetId;

	// UI
	private FieldAdapter fieldAdapter;
	private ListView listView;
	private TextView emptyText;

	// Selection
	FormField fieldModel;
	int selectedPosition;

	Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if(MyApp.debugMode) Log.e("ListField", "onCreate");

		// Extras
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.sheetId = extras.getLong("mExtraSheetId");
		}
		if(MyApp.debugMode) Log.e("ListField", "Extras: " + this.sheetId);

		// Init
		this.dbHelper = new DBAdapter(this);
		this.sheetDao = new SheetManager(this, this.dbHelper);
		this.fieldDao = new FieldOperations(this, this.dbHelper);
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		this.prefsEditor = this.prefs.edit();

		// Views
		initLayout();

		// Listeners
		this.emptyText.setOnClickListener(new ListFieldNewFieldListener(this));
		this.listView.setOnItemClickListener(new ListFieldItemClickListener(this));
		this.listView.setOnCreateContextMenuListener(new ListFieldContextMenuListener(this));

		// Load data
		this.dbHelper.open();
		refresh();
		loadFields();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the empty-list text is first set here, after
		// the initial load.
		refresh();
		requeryCursor();
		updateEmptyView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(MyApp.debugMode) Log.e("ListField", "onPause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(MyApp.debugMode) Log.e("ListField", "onDestroy");
		// The cursor is closed before the adapter it was read from.
		if( this.cursor != null )
			this.cursor.close();
		this.dbHelper.close();
	}	

	// ---------------------------------------------------------------- Save and restore state

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(MyApp.debugMode) Log.e("ListField", "onConfigurationChanged"); 
		super.onConfigurationChanged(newConfig);
	}

	// ---------------------------------------------------------------- Menu

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Item id 0 is the only id onOptionsItemSelected handles.
		menu.add(Menu.NONE, 0, Menu.NONE, R.string.share_new_item)
		.setIcon(R.drawable.ic_md_add_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent();

		switch( item.getItemId() ) {

		case 0:
			// Passes this sheet's id, with -1L in place of an existing field id.
			ActivityLauncher.startEditField(ListField.this, this.sheetId, -1L);
			break;
		}
		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem submenuItem){
		switch( submenuItem.getItemId() ){
		case 0:
			ActivityLauncher.startEditField(ListField.this, this.sheetId, this.fieldModel.fieldId);
			break;

		case 1:
			// Dialog id 1 is built once by onCreateDialog and reused on later calls.
			showDialog(1);
			break;
		}

		return true;
	}

	// ---------------------------------------------------------------- Dialogs

	/**
	 * Called when a Dialog is created for the first time. After that, the dialog object is re-used as-is.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch ( id ) {

		case 1:
			dialog = createDeleteDialog();
			break;
		}

		return dialog;
	}

	/**
	 * Called when the dialog is about to get shown again. Called after onCreateDialog. Here you get the chance to change the buttons/texts/etc. 
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	}

	public AlertDialog createDeleteDialog(){

		// OK hands the deletion to ListFieldDeleteListener; cancel only closes the dialog.
		return new AlertDialog.Builder(ListField.this)
		.setTitle(R.string.share_delete)
		.setMessage("This field will be deleted")
		.setPositiveButton(R.string.share_ok, new ListFieldDeleteListener(ListField.this))
		.setNegativeButton(R.string.share_cancel, null)
		.create();
	}

	public void refresh(){		
	}

	// ---------------------------------------------------------------- Form controls

	public void initLayout(){
		setContentView(R.layout.list_field);
		initToolbar();
		this.listView = (ListView)findViewById(R.id.lv_01);
		this.emptyText = (TextView)findViewById(R.id.tv_nodata);
		this.emptyText.setText("No entry field found.\n\nUse \"New\" button to add fields");
	}

	public void initToolbar(){
		this.toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(this.toolbar);
		ActionBar actionBar = getSupportActionBar();
		setTitle("Input fields");

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.grey_background_pattern_tile_dark);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		actionBar.setBackgroundDrawable(bitmapDrawable);
	}

	// ------------------------------------------------------- Management

	public void loadFields(){
		String[] columns = FieldTypes.columnNames;
		// Selects FieldTypes.columnNames for rows matching this sheetId, ordered by inte03
		// ascending.
		this.cursor = this.dbHelper.queryL002ByInte01Sorted(columns, this.sheetId, "inte03 ASC");
		this.fieldAdapter = new FieldAdapter(this, R.layout.list_field_detail, this.cursor);
		this.listView.setAdapter(this.fieldAdapter);
	}

	public void requeryCursor(){
		if( this.cursor != null )
			this.cursor.requery();
		if( MyApp.debugMode) Log.e("ListField", "Count: " + this.cursor.getCount());
	}

	public void updateEmptyView(){
		// Reads the cursor's count, so the cursor must exist; loadFields creates it in onCreate
		// before onResume calls this.
		if( this.cursor.getCount() == 0 )
			this.emptyText.setVisibility(View.VISIBLE);
		else
			this.emptyText.setVisibility(View.GONE);
	}
}
