/*
 * Activity that writes one value into a chosen field for the entries of one worksheet. onCreate
 * opens the database, loads the sheet named by the intent and keeps a cursor over its fields
 * sorted by inte03, starting with the first field. Dialog 7 lists those fields from the same
 * cursor, and dialog 5 asks for confirmation with a message rebuilt each time it is shown.
 * startUpdate launches an UpdateThread behind a progress dialog, while updateFieldValue stores the
 * outcome in updateResult and signals the handler with message 1. The cursor and database stay
 * open until onDestroy.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.EntryOperations;
import com.torlerix.data.FieldTypes;
import com.torlerix.data.FormField;
import com.torlerix.data.MyApp;
import com.torlerix.data.SheetManager;
import com.torlerix.data.SheetRecord;

public class ViewUpdate extends android.support.v7.app.AppCompatActivity {
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	
	int selectedIndex = 0;
	ProgressDialog progressDialog;

	String statusMessage = "";
	
	Toolbar toolbar;
	
	Button optionButton;
	private EditText valueEditText;
	private Button okButton;
	private Button cancelButton;

	private DBAdapter database;
	private SheetManager sheetStore;
 
	private EntryOperations fieldUpdater;
	
	private long sheetId;
	private SheetRecord sheet;
	FormField currentField;
	
	/**
	 * Receives message 1 once updateFieldValue has set updateResult.
	 */
	private final Handler handler = new UpdateHandler(this);
	int updateResult;
	
	/**
	 * Kept open for the activity's life because the field dialog reads from it; closed in
	 * onDestroy.
	 */
	Cursor cursor;
	int fieldIndex;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (MyApp.debugMode) Log.e("ViewDelete", "onCreate");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		if (bundle != null) {
			// Without extras sheetId stays 0.
			sheetId = bundle.getLong("mExtraSheetId");
		}

		database = new DBAdapter(this);
		sheetStore = new SheetManager(this, database);
		fieldUpdater = new EntryOperations(this, database);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		
		setupViews();
		
		optionButton.setOnClickListener(new ShowFieldDialogListener(this));
		okButton.setOnClickListener(new ShowConfirmDialogListener(this));
		cancelButton.setOnClickListener(new FinishClickListener(this));
		
		// The database must be open before the sheet lookup and the field query below.
		database.open();
		sheet = sheetStore.getSheet(sheetId);

		// Only this sheet's fields, ordered by inte03 ascending, with the FieldTypes columns.
		cursor = database.queryL002ByInte01Sorted(FieldTypes.columnNames, sheetId, "inte03 ASC");
		
		// An empty cursor falls back to a blank FormField, so currentField is never null
		// afterwards.
		if (cursor.moveToFirst()) {
			currentField = new FormField(cursor);
		} else {
			currentField = new FormField();
		}
		
		optionButton.setText(currentField.title);
		
	}
	
	@Override
	protected void onResume() {
		if (MyApp.debugMode) Log.e("ViewDelete", "onResume");
	   	 
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if (MyApp.debugMode) Log.e("ViewDelete", "onPause");
	   	 	
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if (MyApp.debugMode) Log.e("ViewDelete", "onDestroy");

		// Closes the cursor before the database it came from.
		if (cursor != null) {
			cursor.close();
		}
		database.close();
		
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		if (MyApp.debugMode) Log.e("ViewDelete", "onSaveInstanceState");
	}
	
	@Override
	public void onRestoreInstanceState(Bundle inState) {
	    super.onRestoreInstanceState(inState);
        
	    if (MyApp.debugMode) Log.e("ViewDelete", "onRestoreInstanceState");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (MyApp.debugMode) Log.e("ViewDelete", "onConfigurationChanged");
		
		// Dropping the cached dialogs 5 and 7 makes the next showDialog build them again for the
		// new configuration.
		removeDialog(5);
		removeDialog(7);

		super.onConfigurationChanged(newConfig);
	}

	/*	****************************************
	 Start: options menu	
	**** */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	
        return true;
    }
    
    @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    	return true;    	
    } 
  
    @Override
	public boolean onOptionsItemSelected ( MenuItem item ) {
        return true;        	
    }
    
    @Override
	public boolean onContextItemSelected(MenuItem item) {
		return true;
    }
    
	/*	****************************************
	 Start: dialogs
	*/
    @Override
    protected Dialog onCreateDialog(int id) {
    	if (MyApp.debugMode) Log.e("ViewDelete", "onCreateDialog");
    	
    	AlertDialog dialog = null;
    	
        // Only ids 5 and 7 are built; any other id returns null.
        switch (id) {
	    	case 5:
	    		dialog = createConfirmDialog();
	    		break;
	    	case 7:
	    		dialog = createFieldDialog();
	    		break;
    	}
        
    	return dialog;
    }
   
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
    	if (MyApp.debugMode) Log.e("ViewDelete", "onPrepareDialog");
    	
        switch (id) {
	        case 5:
	        	((AlertDialog) dialog).setMessage(buildConfirmMessage());
	            break;
        }
    }

    public AlertDialog createFieldDialog() {
    	// Lists fields from the shared cursor by its text01 column; a pick goes to
    	// PositionSelectListener and Close only dismisses.
    	return new AlertDialog.Builder( this )
    		.setTitle("Fields")
    		.setCursor(cursor, new PositionSelectListener(this), "text01")
    		.setPositiveButton(R.string.share_close, null)
    		.create();
    }

    public AlertDialog createConfirmDialog() {
    	// The "??" text is replaced in onPrepareDialog before the dialog appears; OK hands off to
    	// StartUpdateListener.
    	return new AlertDialog.Builder( this )
    		.setTitle(R.string.share_update)
    		.setMessage("??")
    		.setPositiveButton(R.string.share_ok, new StartUpdateListener( this ))
    		.setNegativeButton(R.string.share_cancel, null)
    		.create();
    }

    /*
	 Finish: dialogs
	*/
	
	/*	*******************************	
	 Start: setup the views and buttons	
	**** */
    public void setupViews() {
    	setContentView(R.layout.view_update);
    	setupToolbar();	
    	
    	optionButton = (Button) findViewById(R.id.bt_option1);
    	valueEditText = (EditText) findViewById(R.id.et_value);

    	okButton = (Button) findViewById(R.id.inc202_bt_01);
    	Button addButton = (Button) findViewById(R.id.inc202_bt_02);
    	cancelButton = (Button) findViewById(R.id.inc202_bt_03);

    	// The layout's middle button has no use on this screen, so it is hidden.
    	addButton.setVisibility(View.GONE);

		okButton.setText(R.string.share_update);
		cancelButton.setText(R.string.share_cancel);

    }

public void setupToolbar() {
	toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    android.support.v7.app.ActionBar ab = getSupportActionBar();
    ab.setDisplayShowHomeEnabled(false);
    setTitle("Update field value");
    
    Bitmap patternBitmap;
    // The pattern tile is repeated in both directions to fill the action bar background.
    patternBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.grey_background_pattern_tile_dark);
    BitmapDrawable tileBitmap = new BitmapDrawable(getResources(), patternBitmap);
    tileBitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    ab.setBackgroundDrawable(tileBitmap);
}
    
	/*
	 Finish: setup the views and buttons	
	 */
    public void startUpdate() {
    	// Indeterminate and cancelable, kept in progressDialog while UpdateThread runs.
    	progressDialog = ProgressDialog.show(this, null, "Updating inventory items...", true, true);
    	UpdateThread thread = new UpdateThread(this);
    	thread.start();
    }
    
    /**
     * Synchronized on the activity, so two calls cannot overlap.
     */
    public synchronized void updateFieldValue() {
    	// Reset first, so an exception from the write leaves 0 rather than the previous result.
    	updateResult = 0;
    	
		long sheetId = this.sheetId;
		int fieldIndex = currentField.index;
		String fieldValue = valueEditText.getText().toString();
		
		// Passes the sheet id, the field's index and the raw typed text to EntryOperations; its
		// return value becomes updateResult.
		updateResult = fieldUpdater.setFieldValueForSheet(sheetId, fieldIndex, fieldValue);
		
		if (MyApp.debugMode) Log.e("ViewDelete", "update data: sheetid: " + sheetId + "\n"
				+ "index" + currentField.index + "\n"
				+ "title" + currentField.title + "\n"
				+ "value" + fieldValue + "\n"
				);
		
		// Sent only after updateResult is set, so the handler sees the new value.
		handler.sendEmptyMessage(1);
	}	
    
	public String buildConfirmMessage() {
		String value = valueEditText.getText().toString();
		// Example: sheetId 12 gives the clause inte01=12, counting the f001 rows whose inte01 is
		// 12.
		String strSearchWhere = "inte01=" + sheetId;
		int itemsToUpdate = database.countRowsWhere("f001", strSearchWhere);
	            
		String msg = "All the entries in current worksheet will be updated.\n\n";
    	// Lists field title, new value and sheet title, then the counted rows; an empty value
    	// shows as an empty item.
    	msg += 
    		"1. Update field: " + currentField.title + "\n" 
    		+ "2. Update value: " + value + "\n" 
    		+ "3. Current worksheet: " + sheet.title + "\n\n"
    		+ "Number of entries to be updated: " + itemsToUpdate + "\n\n";
		msg += "Do you want to continue?";
	         
		return msg;
	}

}
