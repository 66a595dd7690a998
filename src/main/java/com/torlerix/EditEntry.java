/*
 * Activity that shows one record of a worksheet as a column of input rows, one per field, and
 * saves it as a new, duplicated or updated record. onCreate reads the target record, sheet and
 * position list from the intent extras, loads the fields and calls buildEntryRows, which picks
 * widgets for each row by the field's input type. Edits stay in the widgets until saveFieldValues
 * copies them into entry.values; changeTracker compares against the last saved values to decide
 * whether to auto-save or ask. Navigation sets whereTo and then runs checkUnsavedAndNavigate.
 * Scanner, gallery and camera results come back through onActivityResult and are written into the
 * row at selectedPosition.
 */
package com.torlerix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;
import com.britenex.torlerix.adapter.OptionsAdapter;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.EntryOperations;
import com.torlerix.data.FieldTypes;
import com.torlerix.data.FormField;
import com.torlerix.data.FormRecord;
import com.torlerix.data.MediaFileUtils;
import com.torlerix.data.MyApp;
import com.torlerix.data.ScaledBitmap;
import com.torlerix.data.SheetRecord;
import com.app.share.IntentLauncher;
import com.britenex.share.mod.dialog.datetimepicker.DatePickerDialog;
import com.britenex.share.mod.dialog.datetimepicker.TimePickerDialog;
import com.britenex.share.mod.scanner.ScannerSelector;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.FormatUtils;
import com.britenex.share.utils.TextUtils2;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EditEntry extends android.support.v7.app.AppCompatActivity {

	/**
	 * Cleared before handing control to a scanner, gallery or camera, and before finishing after
	 * an explicit save or delete, so onPause does not auto-save at those points; onResume sets it
	 * back to true.
	 */
	private boolean saveOnPause = true;
	String errorMessage;
	
	/**
	 * Navigation target codes; whereTo holds the pending one while unsaved changes are resolved.
	 * whereTo starts at 0, which equals whereNew.
	 */
	int whereNew = 0, whereDuplicate = 1, wherePrev = 2, whereNext = 3, whereTo = 0;
	private int whereExit = 4;
	/**
	 * Index of the row in fields (and in the row view arrays) that a scanner, picker, date/time
	 * dialog or step button is acting on; external results are written back to this row.
	 */
	int selectedPosition;
	/**
	 * entryPos indexes entryIds and is -1 when the screen was switched to a new or duplicate
	 * record; instantRun is the launch mode from the extras (-2 duplicates the loaded record, 3 to
	 * 5 open a picker at once).
	 */
	private int entryPos, instantRun;
	/**
	 * entryId is -1 for a new record, -2 for an unsaved duplicate and the database row id once
	 * saved; launchTime stamps the camera file name.
	 */
	private long sheetId, entryId, launchTime;
	/**
	 * Row ids the user can step through with the previous and next buttons; null when only one
	 * record is in play.
	 */
	private long[] entryIds;
	
	private boolean autoSave;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	
	private com.torlerix.data.SheetRecord sheet;
	com.torlerix.data.FormRecord entry; 
	private com.torlerix.data.FieldOperations fieldDao; 
    private com.torlerix.data.SheetManager sheetDao;
    private com.torlerix.data.EntryOperations entryDao;
	private com.torlerix.data.DBAdapter dbHelper; 
	
	private LinearLayout searchLayout; 
	private TextView noDataText; 
	EditText searchEdit; 
	private OptionsAdapter optionsAdapter;
	List<FormField> fields;
	/**
	 * Options left after the search filter, in the order of selectOptions; rebuilt on every filter
	 * call.
	 */
	List<String> filteredOptions;
	/**
	 * Options shown by the options and select dialogs; must be set before either dialog is created
	 * because both read it at creation.
	 */
	String [] selectOptions;

    private LinearLayout entryContainer, countLayout;
    /**
     * Each of these arrays is indexed by row position, the same index as fields, and is
     * reallocated by every buildEntryRows call.
     */
    private LinearLayout[] rowLayouts;
	EditText[] valueEdits;
	TextView[] hintViews; 
	private TextView prevText, currText, nextText, newText;
	private TextView[] titleViews;
	private CheckBox[] checkBoxes;
	private Button[] dateButtons, timeButtons;
	private ImageView prevButton, nextButton, deleteButton, newButton, dupButton, saveButton;
	private ImageView[] actionButtons, thumbViews; 
	/**
	 * Also mirrored in shared preferences under key_attachment_photo_file_path so it survives the
	 * activity being recreated while the camera is open.
	 */
	private String photoPath; //camera photo path, read back in handleMediaResult
	private LinearLayout[] numPadRows;
	/**
	 * Four step buttons per row; column n adds field.bounds[n] to the number in that row.
	 */
	private ImageView[][] numPadButtons;
	private ListView optionsList; 

	com.britenex.share.mod.dialog.datetimepicker.DatePickerDialog datePickerDialog;
	com.britenex.share.mod.dialog.datetimepicker.TimePickerDialog timePickerDialog;

	/**
	 * Removes the managed dialogs 10 to 13 and dismisses the date and time picker fragments, so
	 * none of them is left attached across a configuration change.
	 */
	private void dismissDialogs() {
		removeDialog(10);
		removeDialog(12);
		removeDialog(11);
		removeDialog(13);
		if (datePickerDialog != null)
			datePickerDialog.dismiss();
		if (timePickerDialog != null)
			timePickerDialog.dismiss();
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (MyApp.debugMode) Log.e("EditEntry", "onCreate");
		
		// Extras that are absent read as 0, or null for the id array.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			entryIds = extras.getLongArray("mExtraEntryIds");
			entryPos = extras.getInt("mExtraEntryPos");
			sheetId = extras.getLong("mExtraSheetId");
			entryId = extras.getLong("mExtraEntryId");
			instantRun = extras.getInt("mExtraInstantRun");
		}
		if (MyApp.debugMode) Log.e("EditEntry", "Extras: " + sheetId + ", " + entryId);
	
		dbHelper = new com.torlerix.data.DBAdapter(this);
        entryDao = new com.torlerix.data.EntryOperations(this, dbHelper);
        sheetDao = new com.torlerix.data.SheetManager(this, dbHelper);
        fieldDao = new com.torlerix.data.FieldOperations(this, dbHelper);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
		
        initViews();
        
        // The database must be open before loadEntry, loadFields and getSheet below are called;
        // onDestroy closes it.
        dbHelper.open(); 
        
		if (instantRun == -2)
			;
        
		// -1 means a blank record; only its sheet id is set, so the field rows start from
		// defaults.
		if (entryId == -1) {
			entry = new com.torlerix.data.FormRecord();
			entry.sheetId = sheetId; //just to provide sheet number
		}
		else if (entryId > 0) { 
			entry = entryDao.loadEntry(entryId);
			// Launch mode -2 keeps the loaded values but marks the screen as an unsaved duplicate,
			// so the first save inserts a new row.
			if (instantRun == -2)
				{entryId = -2; instantRun = 0;}

		}
		if (MyApp.debugMode) Log.e("EditEntry", "mExtraEntryid-onCreate: " + entryId);
		
		// Baseline for change detection; it must be built after entry is loaded so unedited values
		// count as unchanged.
		changeTracker = new EntryValues(this, entry);
		loadAutoSavePref();
		
		fields = fieldDao.loadFields(entry.sheetId);
		buildEntryRows();
		
		// For modes 3, 4 and 5 the first field of that input type becomes the selected row and its
		// picker opens straight away; indexOfType is expected to return a negative index when no
		// such field exists, which launchPicker reports with a toast.
		if (instantRun == 3 || instantRun == 4 || instantRun == 5) {
			selectedPosition = fieldDao.indexOfType(instantRun);	
			launchPicker(instantRun);
		}
		
		updatePositionText();
		updateNavButtons();
		updateActionButtons();
		
		// Moves focus to the container view so no input row takes focus, and with it the keyboard,
		// on open.
		findViewById(R.id.ll_00).requestFocus(); //to clear focus from other fields
		
		sheet = sheetDao.getSheet(sheetId);
		countLayout.setBackgroundColor(sheet.color);

	}
	
	@Override
	protected void onResume() {
		if (MyApp.debugMode) Log.e("EditEntry", "onResume");
		if (MyApp.debugMode) Log.e("EditEntry", "mExtraEntryid-onResume: " + entryId);
        saveOnPause = true; 
        super.onResume();
	}

	@Override
	protected void onPause() {
		if (MyApp.debugMode) Log.e("EditEntry", "onPause");
		// Widget values are always copied into the record first so hasChanges can compare them;
		// the record is only written when auto-save is on, otherwise unsaved edits stay in memory.
		if (saveOnPause) {
			saveFieldValues();
	    	if (changeTracker.hasChanges()) {
				if (autoSave) {
					saveEntry();
					if (MyApp.debugMode) Log.e("EditEntry", "isChanged-AutoSave");
				}
			} else
				if (MyApp.debugMode) Log.e("EditEntry", "isNotChanged");
				
		}
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		if (MyApp.debugMode) Log.e("EditEntry", "onBackPressed");
		saveFieldValues();
    	// With auto-save the record is written and pause-saving is turned off so onPause does not
    	// save it a second time while the activity closes. Without auto-save, whereExit is stored
    	// so the save dialog can finish the activity afterwards.
    	if (changeTracker.hasChanges()) {
			if (autoSave) {
				saveEntry();
				saveOnPause = false;
		        super.onBackPressed();
			}
			else {
				whereTo = whereExit;
				showSaveDialog();
			}			
		} else
	        super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (MyApp.debugMode) Log.e("EditEntry", "onDestroy");
		dbHelper.close();
		super.onDestroy();
	}

	public void loadAutoSavePref() {
		// Read once per creation; it decides both the close behaviour and whether the explicit
		// save button is shown.
		autoSave = prefs.getBoolean("auto_save", false);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Only logs; nothing is written to the bundle here, and the activity state is rebuilt from
		// the intent extras on creation.
		if (MyApp.debugMode) Log.e("EditEntry", "onSaveInstanceState");
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (MyApp.debugMode) Log.e("EditEntry", "onRestoreInstanceState");
		
	}
		
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (MyApp.debugMode) Log.e("EditEntry", "onConfigurationChanged");
	    super.onConfigurationChanged(newConfig);
        // Dialogs are dropped after a rotation; their content reads selectedPosition and
        // selectOptions, which are recreated on the next open.
        dismissDialogs();
	    
	}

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
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		return true; 
	}

	/**
	 * Snapshot of the record values at the last load or successful save; replaced after every save
	 * and every navigation so hasChanges measures edits since then.
	 */
	private EntryValues changeTracker;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		if (MyApp.debugMode) Log.e("EditEntry", "onActivityResult: requestCode:" + requestCode + ", resultCode: " + resultCode);	
		if (MyApp.debugMode) Log.e("EditEntry", "onActivityResult: mSelectedPosition:" + selectedPosition);
		// Cancelled or failed results are ignored, leaving the row unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			
			// Gallery or file pick: a non-empty data uri is required before the file is resolved
			// and copied.
			case 4: {
				if(intent == null) {
					Toast.makeText(this, "Error 200\nIntent not received", Toast.LENGTH_LONG).show();
				} else {
					Uri uri = intent.getData(); 
					if(uri == null) {
						Toast.makeText(this, "Error 201\nContent uri not received", Toast.LENGTH_LONG).show();
					} else {
						String uriString = uri.toString();
						if(uriString == null || uriString.length() == 0) {
							Toast.makeText(this, "Error 202\nContent uri not received", Toast.LENGTH_LONG).show();
						} else {
							handleMediaResult(uri, requestCode);
						}							
					}
				}
			}

			break;
			
			case 5: {
				// Camera capture writes to the path chosen in launchPicker, so the intent is not
				// needed and may be null.
				handleMediaResult(null, requestCode);
			}
			break;
			
			case 49374: { 
				//In the success case from barcode scanner
				if(intent == null) {
					Toast.makeText(this, "Error 200\nIntent not received", Toast.LENGTH_LONG).show();
				} else {
					// The scanned text arrives in the SCAN_RESULT extra and goes into both the
					// visible row and the record value, so it is kept even before the next
					// saveFieldValues.
					String value = intent.getStringExtra("SCAN_RESULT");
					if(value.length() > 0) {	
						valueEdits[selectedPosition].setText(value);
						FormField field = fields.get(selectedPosition); 
						entry.values[field.index] = value; 
					}
				}
			}
			break;
			}
		} 
	}

	//handles picked files and captured photos
	public void handleMediaResult(Uri uri, int requestCode) {
		
		if (MyApp.debugMode) Log.e("EditEntry", "launchPickrPost");
		//there are two types of values in file path and content type (uri prefixed)
		
		String value = "";
		// Each branch only sets value; the shared block at the end writes it into the selected
		// row, so an empty value leaves the row untouched.
		switch (requestCode) {
		case 4: { // Select Media, image or video or any file
			String sourceAbsolutePath = ""; //full path under a folder
			String uriString = uri.toString();
			if (MyApp.debugMode) Log.e("EditEntry", "uriString: " + uriString);					
			// content uris are resolved to a file path through MediaStore's DATA column, which is
			// index 1 of the projection; an empty path or empty cursor falls through with an empty
			// path.
			if (uriString.contains("content:")) {
				Cursor c = managedQuery(uri, new String[] { MediaStore.Images.ImageColumns.TITLE, MediaStore.Images.ImageColumns.DATA },
						null, null, null);
				if (c != null && c.moveToFirst()) 
				{
					sourceAbsolutePath = c.getString(1); //index '1' related with MediaStore.Images.ImageColumns.DATA
					if (sourceAbsolutePath == null || sourceAbsolutePath.length() <= 0) {
						Toast.makeText(this, "Error 312\nReceived empty file name", Toast.LENGTH_LONG).show();
						sourceAbsolutePath = "";
					}
				} else {
					Toast.makeText(this, "Error 313\nProblme in received content id", Toast.LENGTH_LONG).show();
					sourceAbsolutePath = "";
				}

			}
			else if (uriString.contains("file:")) {
				try {
					sourceAbsolutePath = new File(new URI(uriString)).getAbsolutePath();
				} catch (Exception e) {
					Toast.makeText(this, "Error 315\nFailed to verify the the received file", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
			else 
				Toast.makeText(this, "Error 316\nUnknown uri prefix\n" + uriString, Toast.LENGTH_LONG).show();
			
			// An empty path gives a File that is not a file, so every failed case above ends in
			// the not-found toast.
			File sourceFile = new File(sourceAbsolutePath);
			if (sourceFile.isFile()) {
				// A file whose folder path already contains the app's image folder segment is
				// stored by name only; any other file is copied first and the copy's name is
				// stored.
				boolean alreadyCopyied = 
						sourceFile.getParent().contains("/FormsXprDemo/image");
				if (alreadyCopyied) {
					value = sourceFile.getName();
				}
				else
				{
					// The record's row id is passed to the copy helper; a null return means the
					// copy failed and nothing is stored.
					String storedAbsolutePath = MediaFileUtils.copyImageToMedia(sourceFile.getAbsolutePath(), entry.rowId);
					if (storedAbsolutePath != null)
						value = new File(storedAbsolutePath).getName();
					else {
						Toast.makeText(this, "Error 317\nFailed to copy the selected image to local folder", Toast.LENGTH_LONG).show();
						value = "";
					}
				}
			} else
				Toast.makeText(this, "Error 314\nMultimedia file not found", Toast.LENGTH_LONG).show();
		}
		break;
		case 5: { //Capture Photo
			String photoPathCopy;
			// If the in-memory path was lost, as after the activity was recreated during capture,
			// the path saved in preferences is used and then cleared so it is not reused for a
			// later capture.
			if(photoPath != null && photoPath.contains("FormsXpr")) {
				photoPathCopy = photoPath;
			} else {
				String photoPathOnPrefs = prefs.getString("key_attachment_photo_file_path", "");
				photoPath = photoPathOnPrefs;
				photoPathCopy = photoPathOnPrefs;
				prefsEditor.putString("key_attachment_photo_file_path", "");
				prefsEditor.commit();
			}
			File cameraPhotoFile = new File(photoPathCopy);
			if(cameraPhotoFile.isFile()){
				value = cameraPhotoFile.getName();
			}
			else {
				Toast.makeText(this, "Error 301\nPhoto file not found", Toast.LENGTH_LONG).show();
			}
			
		}
		break;
		}
		
		// Only the file name is stored in the record; loadThumbnail turns it back into a full path
		// when showing it.
		if(value.length() > 0) {
			valueEdits[selectedPosition].setText(value);
			loadThumbnail(selectedPosition, value);			
			FormField field = fields.get(selectedPosition); 
			entry.values[field.index] = value; 
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (MyApp.debugMode) Log.e("EditEntry", "onCreateDialog");
		Dialog dialog = null; 
		
        // Ids 11, 12 and 13 map to the options, error and select dialogs; any other id yields
        // null.
        switch (id) {
        case 11:
        	dialog = createOptionsDialog(); 
			break;
		case 12:
			dialog = createErrorDialog();
			break;
		case 13:
			dialog = createSelectDialog();
			break;

		}
        return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (MyApp.debugMode) Log.e("EditEntry", "onPrepareDialog");
		
	}
	
	public void showSaveDialog() {
        // Save and Discard choices are handled by EntryDialogCallback, which is given this
        // activity so it can act on whereTo.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
        .title(R.string.share_save_exit)
        .content(R.string.share_discard_msg)
        .positiveText("Save")
        .negativeText("Discard")
        .callback(new EntryDialogCallback(this))
        .show();

    }

	public void showDeleteDialog() {
    	new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
        .title(R.string.share_delete)
        .content("This item will be deleted")
        .positiveText(R.string.a0_delete)
        .negativeText(getString(R.string.share_cancel))
        .callback(new DeleteEntryCallback(this))
        .show();
    
	}
		
	public void showDatePicker() {
		// The picker fragment is created once and reused; each opening resets its date from the
		// selected row.
		if (datePickerDialog == null) {
			
			datePickerDialog = DatePickerDialog.newInstance(new DatePickedListener(this), 
					1999, Calendar.MARCH, 28, true);
			
            datePickerDialog.setOptions(true, false, true);
		}
		
		Calendar c = Calendar.getInstance();
		// The row holds epoch milliseconds as text; when parsing yields 0 the picker starts at the
		// current date instead of 1970.
		long timeInMS = FormatUtils.parseLongOrZero(valueEdits[selectedPosition].getText().toString()); 
		c.setTimeInMillis(timeInMS != 0 ? timeInMS : System.currentTimeMillis());
		datePickerDialog.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 
				c.get(Calendar.DAY_OF_MONTH));
	    
		datePickerDialog.show(getFragmentManager(), "mDatePickerDialog");
		
	}

	public void showTimePicker() {
		if (timePickerDialog == null){

			timePickerDialog = TimePickerDialog.newInstance(new TimePickedListener(this),
					11, 59, MyApp.timeFormatIndex == 1 ? true : false, true);
			timePickerDialog.setOptions(true, false, true);

		}
		
		Calendar c = Calendar.getInstance();
		// Same fallback as the date picker: a parsed 0 opens at the current time.
		long timeInMS = FormatUtils.parseLongOrZero(valueEdits[selectedPosition].getText().toString()); 
		c.setTimeInMillis(timeInMS != 0 ? timeInMS : System.currentTimeMillis());
		timePickerDialog.setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		
		timePickerDialog.show(getFragmentManager(), "mTimePickerDialog");
		
	}
	
	public AlertDialog createErrorDialog() {
    	return new AlertDialog.Builder(this) 
		.setTitle("Error")
		.setMessage(errorMessage)
		.setNegativeButton(R.string.share_close, null)
		.create();
		
	}
	
	public AlertDialog createOptionsDialog() {
    	return new AlertDialog.Builder(this) 
		.setTitle("Selection options")
		.setItems(selectOptions, new ChoiceListener(this))
		.setNegativeButton(R.string.share_close, null)
		.create();
		
	}

	public AlertDialog createSelectDialog() {
	    
		View layout = LayoutInflater.from(this).
				inflate(R.layout.dia_et_lv, null);
		
		searchLayout = (LinearLayout) layout.findViewById(R.id.ll_search); 
		searchEdit = (EditText) layout.findViewById(R.id.et_01); 
		optionsList = (ListView) layout.findViewById(R.id.lv_01); 
		noDataText = (TextView) layout.findViewById(R.id.tv_nodata); 
		
		optionsAdapter = new OptionsAdapter(this, null);
		optionsList.setAdapter(optionsAdapter);
		
		// The search box is shown only for long lists: 9 options hide it, 10 or more show it and
		// filter on each keystroke.
		if (selectOptions.length < 10) 
			searchLayout.setVisibility(View.GONE);
		else {
			searchLayout.setVisibility(View.VISIBLE);
			searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		}
		
		optionsList.setOnItemClickListener(new ItemPickListener(this));
		
		//initial filter
		filterOptions("");

		return new AlertDialog.Builder(this) 
		.setTitle("Select options")
		.setView(layout)
		.setNegativeButton(R.string.share_close, null)
		.create();
	}
	
	public void filterOptions(String searchKey) {
		
		filteredOptions = new ArrayList<String>();
		for (String option : selectOptions) {
			// Case-insensitive substring match, so the key ab matches both Cabin and ABC.
			if (option.toLowerCase().contains(searchKey.toLowerCase()))
				filteredOptions.add(option);
		}
		
		optionsAdapter.setItems(filteredOptions);
		
		//Show warning for no results
		if (filteredOptions.size() == 0)
			noDataText.setVisibility(View.VISIBLE);
		else
			noDataText.setVisibility(View.GONE);

	}

	public void initViews() {
		
		setContentView(R.layout.edit_entry);
		// Called after the content view is set and before views are bound; it has no body here, so
		// it does nothing unless overridden.
		setupLayoutHook();

		bindNavViews();
		entryContainer = (LinearLayout) findViewById(R.id.ll_11);
		countLayout = (LinearLayout) findViewById(R.id.ll_count);
	}
		
	public void bindNavViews() {
		
		prevText = (TextView) findViewById(R.id.tv_prev);
		currText = (TextView) findViewById(R.id.tv_curr);
		nextText = (TextView) findViewById(R.id.tv_next);
		prevButton = (ImageView) findViewById(R.id.iv_01);
		nextButton = (ImageView) findViewById(R.id.iv_02);
		newText = (TextView) findViewById(R.id.tv_new);
		deleteButton = (ImageView) findViewById(R.id.iv_del);
		newButton = (ImageView) findViewById(R.id.iv_new);
		dupButton = (ImageView) findViewById(R.id.iv_dup);
		saveButton = (ImageView) findViewById(R.id.iv_save);
		
        // The floating text button and the save icon share the same done handler; the others each
        // set a different navigation or delete action.
        newText.setOnClickListener(new EditEntryDoneListener(this));
        saveButton.setOnClickListener(new EditEntryDoneListener(this));
        newButton.setOnClickListener(new EditEntryNewListener(this));
        dupButton.setOnClickListener(new EditEntryDuplicateListener(this));
        prevButton.setOnClickListener(new EditEntryPrevListener(this));
        nextButton.setOnClickListener(new EditEntryNextListener(this));
        deleteButton.setOnClickListener(new EditEntryDeleteListener(this));
        
	}
	
 	public void setupLayoutHook() {
    }
	
	public void buildEntryRows() {
		// Rows are rebuilt from scratch each time, so any per-row state lives only in the new view
		// arrays and in entry.values.
		entryContainer.removeAllViews();
		int numOfRows = fields.size(); 
		
		String[] names = new String[numOfRows];
		for (int i = 0; i < numOfRows; i++) 
			names[i] = fields.get(i).title;
		
		// Widest title measured at 14 sp, scaled by density, so all titles line up in one column.
		float labelMaxWidth = TextUtils2.maxTextWidth(14f * MyApp.screenDensity, names);
		
		//find the width of text labels 
		int width = getResources().getDisplayMetrics().widthPixels;
		float largest = width * 0.25f;
		// Title width is the smaller of the widest label and a quarter of the screen; on a
		// 1080-pixel screen with a 320-pixel label the column is 270 pixels.
		float textWidth = largest > labelMaxWidth ? labelMaxWidth : largest;
		if (MyApp.debugMode) Log.e("EditEntry", "width: " + width + ", textWidth:" + textWidth + ", Max:" + labelMaxWidth);
		
        LayoutInflater li = LayoutInflater.from(this); 

		rowLayouts = new LinearLayout[numOfRows];
        
		titleViews = new TextView[numOfRows];
		thumbViews = new ImageView[numOfRows];
		hintViews = new TextView[numOfRows];
        valueEdits = new EditText[numOfRows];
        checkBoxes = new CheckBox[numOfRows];
        dateButtons = new Button[numOfRows];
        timeButtons = new Button[numOfRows];
        actionButtons = new ImageView[numOfRows];
        
        numPadRows = new LinearLayout[numOfRows];
        numPadButtons = new ImageView[numOfRows][4];
        
		for (int i = 0; i < numOfRows; i++) {
			final FormField field = fields.get(i);
			
			// Each row is inflated from the same template holding every widget kind; the branches
			// below show only the widgets its input type uses.
			rowLayouts[i] = (LinearLayout) li.inflate(R.layout.edit_entry_zt, null);
			
			thumbViews[i] = (ImageView) rowLayouts[i].findViewById(R.id.iv_01);
			hintViews[i] = (TextView) rowLayouts[i].findViewById(R.id.tv_01);
			titleViews[i] = (TextView) rowLayouts[i].findViewById(R.id.tv_zt);
			valueEdits[i] = (EditText) rowLayouts[i].findViewById(R.id.et_zt);
			checkBoxes[i] = (CheckBox) rowLayouts[i].findViewById(R.id.cb_01);
			dateButtons[i] = (Button) rowLayouts[i].findViewById(R.id.bt_date);
			timeButtons[i] = (Button) rowLayouts[i].findViewById(R.id.bt_time);
			actionButtons[i] = (ImageView) rowLayouts[i].findViewById(R.id.iv_02);
			
			numPadRows[i] = (LinearLayout) rowLayouts[i].findViewById(R.id.ll_num);
			numPadButtons[i][0] = (ImageView) rowLayouts[i].findViewById(R.id.iv_prev2);
			numPadButtons[i][1] = (ImageView) rowLayouts[i].findViewById(R.id.iv_prev1);
			numPadButtons[i][2] = (ImageView) rowLayouts[i].findViewById(R.id.iv_next1);
			numPadButtons[i][3] = (ImageView) rowLayouts[i].findViewById(R.id.iv_next2);
			
			titleViews[i].setLayoutParams(new LinearLayout.LayoutParams((int) textWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			
			String fieldname = field.title;
			// Values are looked up by field.index, the record slot, not by row position, so field
			// order and storage slot can differ.
			String fieldvalue = entry.values[field.index];

			titleViews[i].setText(fieldname);

			// Type 0: free text, plus a select button when the field has an options string.
			if (field.inputType == 0) { //for text fields
				thumbViews[i].setVisibility(View.GONE);
				configureEditText(i, field.inputType, field.defaultValue, fieldvalue);
				bindLookup(i, field.prefix);
				checkBoxes[i].setVisibility(View.GONE);
				dateButtons[i].setVisibility(View.GONE); 
				timeButtons[i].setVisibility(View.GONE);

				if (field.options == null || field.options.length() == 0)
					actionButtons[i].setVisibility(View.GONE);
				else {
					actionButtons[i].setVisibility(View.VISIBLE);
					actionButtons[i].setImageResource(R.drawable.ic_ics_more);
					actionButtons[i].setContentDescription(getString(R.string.share_select));
					actionButtons[i].setOnClickListener(new SelectRecordListener(this, i));
					
				}
				numPadRows[i].setVisibility(View.GONE);
			}
			else if (field.inputType == 1) {
				thumbViews[i].setVisibility(View.GONE);
				configureEditText(i, field.inputType, field.defaultValue, fieldvalue);
				bindLookup(i, field.prefix);
				checkBoxes[i].setVisibility(View.GONE);
				dateButtons[i].setVisibility(View.GONE); 
				timeButtons[i].setVisibility(View.GONE);
				actionButtons[i].setVisibility(View.GONE);
				
				numPadRows[i].setVisibility(View.VISIBLE);
				for (int n = 0; n < 4; n++) {
					if (field.bounds[n] != 0) {
						numPadButtons[i][n].setVisibility(View.VISIBLE);
						numPadButtons[i][n].setOnClickListener(new NumPadClickListener(this, i));
					}
					else
						numPadButtons[i][n].setVisibility(View.GONE);
				}
			}
			else if (field.inputType == 2) {
				// Type 2, date and time: the value is epoch milliseconds kept as text in the
				// hidden edit box. A new record starts at the current time only when the default
				// is Current time, otherwise empty.
				if (entryId == -1) //new entry
					fieldvalue = field.defaultValue.equals("Current time") ? "" + System.currentTimeMillis() : "";
				
				thumbViews[i].setVisibility(View.GONE);
				valueEdits[i].setVisibility(View.GONE);
				valueEdits[i].setText(fieldvalue);
				bindLookup(i, field.prefix);
				checkBoxes[i].setVisibility(View.GONE);
				dateButtons[i].setVisibility(View.VISIBLE); 
				timeButtons[i].setVisibility(View.VISIBLE); 
				actionButtons[i].setVisibility(View.VISIBLE);

				actionButtons[i].setImageResource(R.drawable.ic_ics_clear);
				actionButtons[i].setContentDescription(getString(R.string.share_clear));
				actionButtons[i].setOnClickListener(new ClearDateTimeListener(this, i));
				
				updateDateTimeText(i);
				
				dateButtons[i].setOnClickListener(new DatePickerOpenListener(this, i));
				timeButtons[i].setOnClickListener(new TimePickerOpenListener(this, i));
				
				numPadRows[i].setVisibility(View.GONE);
			}
			else if (field.inputType == 6) {
				if (entryId == -1) //new entry
					fieldvalue = field.defaultValue.equals("Current time") ? "" + System.currentTimeMillis() : "";
				
				thumbViews[i].setVisibility(View.GONE);
				valueEdits[i].setVisibility(View.GONE);
				valueEdits[i].setText(fieldvalue);
				bindLookup(i, field.prefix);
				checkBoxes[i].setVisibility(View.GONE);
				dateButtons[i].setVisibility(View.VISIBLE); 
				timeButtons[i].setVisibility(View.GONE); 
				actionButtons[i].setVisibility(View.VISIBLE);
				
				actionButtons[i].setImageResource(R.drawable.ic_ics_clear);
				actionButtons[i].setContentDescription(getString(R.string.share_clear));
				actionButtons[i].setOnClickListener(new ClearDateTimeListener(this, i));
										
				updateDateTimeText(i);
				
				dateButtons[i].setOnClickListener(new DatePickerOpenListener(this, i));
				numPadRows[i].setVisibility(View.GONE);
			}
			else if (field.inputType == 7) {
				if (entryId == -1) //new entry
					fieldvalue = field.defaultValue.equals("Current time") ? "" + System.currentTimeMillis() : "";
				
				thumbViews[i].setVisibility(View.GONE);
				valueEdits[i].setVisibility(View.GONE);
				valueEdits[i].setText(fieldvalue);
				bindLookup(i, field.prefix);
				checkBoxes[i].setVisibility(View.GONE);
				dateButtons[i].setVisibility(View.GONE); 
				timeButtons[i].setVisibility(View.VISIBLE); 
				actionButtons[i].setVisibility(View.VISIBLE);
				
				actionButtons[i].setImageResource(R.drawable.ic_ics_clear);
				actionButtons[i].setContentDescription(getString(R.string.share_clear));
				actionButtons[i].setOnClickListener(new ClearDateTimeListener(this, i));
											
				updateDateTimeText(i);
				
				timeButtons[i].setOnClickListener(new TimePickerOpenListener(this, i));
				
				numPadRows[i].setVisibility(View.GONE);
			}
			else if (field.inputType == 3) {
				thumbViews[i].setVisibility(View.GONE);
				configureEditText(i, field.inputType, field.defaultValue, fieldvalue);
				bindLookup(i, field.prefix);
				checkBoxes[i].setVisibility(View.GONE);
				dateButtons[i].setVisibility(View.GONE); 
				timeButtons[i].setVisibility(View.GONE);
				actionButtons[i].setVisibility(View.VISIBLE);
				actionButtons[i].setImageResource(R.drawable.ic_ics_add);
				actionButtons[i].setContentDescription(getString(R.string.shortcut_s_scanner));

				actionButtons[i].setOnClickListener(new LaunchPickerListener(this, i));
				
				numPadRows[i].setVisibility(View.GONE);
			}
			else if (field.inputType == 4 || field.inputType == 5) {
				thumbViews[i].setVisibility(View.VISIBLE);
				hintViews[i].setVisibility(View.VISIBLE);
				valueEdits[i].setVisibility(View.GONE);
				
				hintViews[i].setTextSize(12);
				
				checkBoxes[i].setVisibility(View.GONE);
				dateButtons[i].setVisibility(View.GONE); 
				timeButtons[i].setVisibility(View.GONE);
				actionButtons[i].setVisibility(View.VISIBLE);
				
				if (fieldvalue.length() > 0)
					actionButtons[i].setImageResource(R.drawable.ic_ics_delete2);
				else
					actionButtons[i].setImageResource(R.drawable.ic_ics_add);
				
				actionButtons[i].setOnClickListener(new ClearOrSelectListener(this, i)); 
				// loadThumbnail also writes the value back into the hidden edit box, which is
				// where saveFieldValues reads it.
				loadThumbnail(i, fieldvalue);
				numPadRows[i].setVisibility(View.GONE);
			}
			else if (field.inputType == 8) {
				thumbViews[i].setVisibility(View.GONE);
				valueEdits[i].setVisibility(View.GONE);
				valueEdits[i].setText(fieldvalue);
				hintViews[i].setVisibility(View.GONE);
				checkBoxes[i].setVisibility(View.VISIBLE);
				dateButtons[i].setVisibility(View.GONE);
				timeButtons[i].setVisibility(View.GONE);
				actionButtons[i].setVisibility(View.GONE);
				numPadRows[i].setVisibility(View.GONE);
				
				if (entryId == -1) {
					checkBoxes[i].setChecked(field.defaultValue.equals("Checked"));
				}
				else
					checkBoxes[i].setChecked(fieldvalue.equals("Checked"));
			}
			else if (field.inputType == 9) {
				rowLayouts[i] = (LinearLayout) li.inflate(R.layout.edit_entry_zt_comment, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
						(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 4, 0, 4); 
				rowLayouts[i].setLayoutParams(params);
				
				hintViews[i] = (TextView) rowLayouts[i].findViewById(R.id.tv_01);
				titleViews[i] = (TextView) rowLayouts[i].findViewById(R.id.tv_02);

				if (field.defaultValue == null || field.defaultValue.length() == 0) {
					hintViews[i].setVisibility(View.GONE);
				}
				else {
					hintViews[i].setVisibility(View.VISIBLE);
					hintViews[i].setText(field.defaultValue);
				}
				
				if (field.options == null || field.options.length() == 0) {
					titleViews[i].setVisibility(View.GONE);
				}
				else {
					titleViews[i].setVisibility(View.VISIBLE);
					titleViews[i].setText(field.options);
				}
			}
			
			entryContainer.addView(rowLayouts[i]);

		}
	}

	private void bindLookup(int i, String prefix) {	
		
		// Lookup text takes 15 percent of the width left after a 48 dp button; at density 3 on a
		// 1080-pixel display that is (1080 - 144) x 0.15, about 140 pixels.
		int actionButtonsWidth = (int) (MyApp.screenDensity * 48);
		int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
		int widthForLookupText = (int) ((displayWidth - actionButtonsWidth) * .15f);
		
		// A prefix of 3 or more characters enables the clickable lookup text; shorter or null
		// prefixes hide it.
		if (prefix != null && prefix.length() > 2) {
			String displayValue = EntryOperations.formatWithFallback(prefix, valueEdits[i].getText().toString());
			hintViews[i].setLayoutParams(new LinearLayout.LayoutParams(widthForLookupText, LinearLayout.LayoutParams.MATCH_PARENT));
			hintViews[i].setText(displayValue);
			hintViews[i].setBackgroundResource(R.drawable.bt_gen_nnn);
			hintViews[i].setTextColor(0xFF999999);
			hintViews[i].setOnClickListener(new HintClickListener(this, i, prefix));
		}
		else
			hintViews[i].setVisibility(View.GONE);

	}

	private void configureEditText(int index, int fieldType, String defaultValue, String fieldvalue) {
		
		valueEdits[index].setVisibility(View.VISIBLE); 
		// The keyboard type comes from a table indexed by the input type, so the table must cover
		// every type routed here (0, 1 and 3).
		valueEdits[index].setInputType(FieldTypes.typeInputFlags[fieldType]);
    	// New records show the field default; saved and duplicated records show the stored value.
    	if (entryId == -1) //new entry
			valueEdits[index].setText(defaultValue);
		else
			valueEdits[index].setText(fieldvalue);
    	
	}

	final void addNumPadStep(int buttonId) {
		
		int indexOfStep = 0; 
		FormField field = fields.get(selectedPosition); 
				
		// Maps the tapped button to a step column; an unmatched id falls back to column 0.
		if (buttonId == R.id.iv_prev2)
			indexOfStep = 0;
		else if (buttonId == R.id.iv_prev1) 
			indexOfStep = 1;
		else if (buttonId == R.id.iv_next1) 
			indexOfStep = 2;
		else if (buttonId == R.id.iv_next2) 
			indexOfStep = 3;
		
		double oldValue = FormatUtils.parseDoubleOrZero(
				valueEdits[selectedPosition].getText().toString()); 
		// Text that does not parse starts from 0, so with bounds of -10, -1, 1, 10 and text 2.5,
		// the third button gives 3.5, formatted by the three-decimal format.
		double newValue = oldValue + (field.bounds[indexOfStep]);    
		String showValue = FormatUtils.decimal3.format(newValue);
		
		valueEdits[selectedPosition].setText(showValue);
		
	}

	public void launchPicker(int fieldType) {
		
		if (MyApp.debugMode) Log.e("EditEntry", "launchPickrPre");
		saveOnPause = false;
		// A negative position means no field of the requested type was found.
		if (selectedPosition < 0) {
			Toast.makeText(this, "Couldn't find " + FieldTypes.typeLabels[fieldType] + 
					" field", Toast.LENGTH_LONG).show();
		}
		else if (fieldType == 3) {
			ScannerSelector newScanner = new ScannerSelector(this);
			newScanner.launchSelectedScanner();
		}
		else if (fieldType == 4) {
			IntentLauncher.launchImagePicker(this, fieldType);
		} else if (fieldType == 5) {
			launchTime = System.currentTimeMillis();
			
			// File name from the launch time, for example yyMMdd_kkmmss.jpg, inside the app image
			// folder.
			String fileName = android.text.format.DateFormat.format("yyMMdd_kkmmss", launchTime).toString() + ".jpg";
	        photoPath = MyApp.imageDir + File.separator + fileName;
	        // The path is committed to preferences before the camera opens so handleMediaResult
	        // can recover it if this activity is recreated meanwhile.
	        prefsEditor.putString("key_attachment_photo_file_path", photoPath);
	        prefsEditor.commit();
	        
	        IntentLauncher.launchCamera(this, fieldType, photoPath);
		}
		
	}
	
	public void updateDateTimeText(int index) {

		final long dateTime = FormatUtils.parseLongOrZero(valueEdits[index].getText().toString()); 
		
		// A value of 0, including text that does not parse, blanks both buttons instead of showing
		// the epoch date.
		if (dateTime == 0) {
			dateButtons[index].setText("");
			timeButtons[index].setText("");
		} else {
			String dateshow = DateUtils2.formatDate(MyApp.dateFormatIndex, dateTime) + ", " +
					DateUtils2.formatDayName(this, "E", dateTime); //Wed

			String timeshow = DateUtils2.formatTime(MyApp.timeFormatIndex, dateTime, "h:mm");

			dateButtons[index].setText(dateshow);
			timeButtons[index].setText(timeshow);
		}
		
	}
	
	/**
	 * Must run before any change check or save, because the record is only updated from the
	 * widgets here.
	 */
	public void saveFieldValues() {
		// Save values in edit boxes to entry object
		int numOfRows = fields.size(); 
		
		for (int i = 0; i < numOfRows; i++) {
			FormField field = fields.get(i);
			
			// Every row's hidden or visible edit text is copied, including media and date rows
			// whose values live in hidden boxes.
			entry.values[field.index] = valueEdits[i].getText().toString();

			if (field.inputType == 8) {
				entry.values[field.index] = checkBoxes[i].isChecked() ? "Checked" : "Unchecked";
			}
		}
		
	}

	public void saveEntry() {
		saveFieldValues(); 

		// Both -1 (new) and -2 (duplicate) insert a row; on success entryId becomes the new row
		// id, so later saves update it.
		if (entryId < 0) {
			entry.rowId = entryDao.saveNewEntry(entry);   	
	    	if (entry.rowId > 0) {
	    		entryId = entry.rowId;
	    		Toast.makeText(this, R.string.share_created, Toast.LENGTH_SHORT).show();
	    		// The baseline is replaced only on success; after a failure hasChanges stays true
	    		// and the edits remain pending.
	    		changeTracker = new EntryValues(this, entry);  
	    	} else 
				Toast.makeText(this, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();

		} else {
			if (entryDao.updateEntry(entry) > 0) {
				Toast.makeText(this, R.string.share_update_success, Toast.LENGTH_SHORT).show();
				changeTracker = new EntryValues(this, entry);  
			} else 
				Toast.makeText(this, R.string.share_update_failed, Toast.LENGTH_SHORT).show();

		}
		
		// Rows are rebuilt so they reflect the saved state; with entryId now positive, date rows
		// no longer fall back to the current time.
		buildEntryRows();
		
	}

	public void updateNavButtons() {
		
		// Arrows are hidden when there is nothing to step through.
		if (entryIds == null || entryIds.length <= 1) {
			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
		}
		else {
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			if (entryPos == 0) { 
				prevButton.setImageResource(R.drawable.ic_ics_move_left_disabled);
				prevButton.setEnabled(false);
			}
			else {
				prevButton.setImageResource(R.drawable.ic_ics_move_left);
				prevButton.setEnabled(true);
			}
			// With 5 ids, position 4 gives 6 > 5 and disables next, while position 3 gives 5 and
			// keeps it enabled.
			if (entryPos + 2 > entryIds.length) { 				
				nextButton.setImageResource(R.drawable.ic_ics_move_right_disabled);
				nextButton.setEnabled(false);
			}
			else {
				nextButton.setImageResource(R.drawable.ic_ics_move_right);
				nextButton.setEnabled(true);
			}

		}
	}

	public void loadThumbnail(final int index, String filePath) {	
		thumbViews[index].setOnClickListener(null);
		
		String fileName = "";
		if(filePath != null && filePath.length() > 0) {
			// Display name is the part after the last slash, or the whole value when there is
			// none.
			fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		}
			
		if(filePath != null && filePath.length() > 0) {
			// The stored value may be a bare file name, which resolveMediaPath turns into a path
			// the file can be opened from.
			String resolvedPath = MediaFileUtils.resolveMediaPath(filePath);
			File imageFile = new File(resolvedPath);
			
			if (imageFile != null && imageFile.isFile()) {
	    		ScaledBitmap scaled = new ScaledBitmap(this);
				// Decoded at a reduced size with 88 passed as the target, so large photos are not
				// loaded in full for the thumbnail.
				scaled.loadScaled(imageFile, 88);
				
				thumbViews[index].setImageBitmap(scaled.bitmap);
				
				thumbViews[index].setOnClickListener(new OpenFileListener(this, imageFile));
				hintViews[index].setText(fileName);
			} else {
				thumbViews[index].setImageResource(R.drawable.iv_placeholder);
				hintViews[index].setText("File not found (" + filePath + ")");
			}
            	
			actionButtons[index].setImageResource(R.drawable.ic_ics_delete2);
			actionButtons[index].setContentDescription(getString(R.string.share_delete));
		}
		else {
			thumbViews[index].setImageResource(R.drawable.iv_placeholder);
            // With no file, tapping the placeholder opens the picker for this row, the same as the
            // add button.
            thumbViews[index].setOnClickListener(new LaunchPickerListener(this, index));
            hintViews[index].setText("");
            
		    actionButtons[index].setImageResource(R.drawable.ic_ics_add);
		    actionButtons[index].setContentDescription(getString(R.string.share_image));
		    
		}
		
		// Keeps the hidden edit box in step with the shown file, so clearing or picking is picked
		// up by the next save.
		valueEdits[index].setText(filePath); //update the edit control with new value
		
	}
		
	public void updateActionButtons() {
		
		// Unsaved records show a single text button whose label tells a new record (-1) from a
		// duplicate (-2); delete, new and duplicate only apply to saved records.
		if (entryId < 0) {
			newText.setVisibility(View.VISIBLE);
			if (entryId == -1)
				newText.setText("SAVE NEW ENTRY");	
			else 
				newText.setText("DUPLICATE");	
			deleteButton.setVisibility(View.GONE);
			newButton.setVisibility(View.GONE);
			dupButton.setVisibility(View.GONE);
			saveButton.setVisibility(View.GONE);
		}
		else {
			newText.setVisibility(View.GONE); 
			deleteButton.setVisibility(View.VISIBLE);
			newButton.setVisibility(View.VISIBLE);
			dupButton.setVisibility(View.VISIBLE);
			// With auto-save the explicit save icon is hidden because leaving or navigating
			// already saves.
			if (autoSave) 
				saveButton.setVisibility(View.GONE); 
			 else 
				saveButton.setVisibility(View.VISIBLE); 

		}

	}

	public void updatePositionText() {
		
		if (entryIds != null) {
			// Positions are shown one-based: position 0 of 3 shows a blank, 1 / 3 and 2.
			if (entryPos == 0) 
				prevText.setText(" "); 
			else
				prevText.setText(""+entryPos);
			
			currText.setText(entryPos+1 + " / " + entryIds.length); 
			
			if (entryPos + 2 > entryIds.length) 
				nextText.setText(" "); 
			else
				nextText.setText(""+(entryPos+2));
		}
		else {
			prevText.setText(" ");
			currText.setText(" "); 
			nextText.setText(" ");
		}
		
	}

    public String[] buildSelectOptions(FormField field) {
    	
		// Each option is either a literal value or a bracketed link to another sheet's field; a
		// new list is built on every call and errorMessage is reset so only this call's problems
		// are reported.
		String[] predefinedArray = field.getOptionArray();
		errorMessage = "";
		
		List<String> options = new ArrayList<String>();
		
		for (int j = 0; j < predefinedArray.length; j++) {
			if (predefinedArray[j] != null && predefinedArray[j].length() > 1
					&& predefinedArray[j].startsWith("[") && predefinedArray[j].endsWith("]")) {
				
				//Retrieve the entries of other sheet
				String contentUri = predefinedArray[j];
				
				if (contentUri.contains("content://")) { 
					contentUri = contentUri.substring(1, contentUri.length() - 1);
					String[] contentUriParts = contentUri.replaceAll("content://", "").split("/");
					
					if (contentUriParts != null && contentUriParts.length == 2) {
						String sourceSheetName = contentUriParts[0];
						String sourceFieldName = contentUriParts[1];
						
						SheetRecord obtainedSheet = sheetDao.findSheetByTitle(sourceSheetName);
						
						// A sheet id of 0 or less means no sheet has that title.
						if (obtainedSheet.sheetId > 0) {
							FormField obtainedField = fieldDao.loadFieldByName(obtainedSheet.sheetId, sourceFieldName);
							
							if (obtainedField.sheetId > 0) {
								// The field's slot index picks the text column to read; values are
								// distinct within the source sheet and ordered without regard to
								// case.
								String colType = DBAdapter.textColumns[obtainedField.index];
								String orderCol = colType + " COLLATE NOCASE"; //display sorted, case insensitive
								Cursor c = dbHelper.queryF001DistinctByInte01(colType, obtainedSheet.sheetId, orderCol);
											
								int sourceRecordCount = c.getCount();
	
								for (int i = 0; i < sourceRecordCount; i++) {
									c.moveToPosition(i); 
									String record = c.getString(0);
									
									// Null and empty source values are skipped so blank records
									// add no options.
									if (record != null && record.length() > 0)
										options.add(record);
								}
								c.close();
							} else 
								errorMessage = "Problem in content URI.\n\n" +
										"Couldn't get selection options because of incorrect field name, " + 
										sourceFieldName + "\n\n" +
										"Go to entry field screen and check the data link with the other worksheet is correct";
						} else
							errorMessage = "Problem in content URI.\n\n" +
								"Couldn't get selection options because of incorrect worksheet name, " + 
								sourceSheetName + "\n\n" +
								"Go to entry field screen and check the data link with the other worksheet is correct";
					} else
						errorMessage = "Problem in content URI.\n" + 
							"check if the URI is formatted correctly.\n" +
							"\"content://worksheet name/field name\" \n\n" + 
							"Go to entry field screen and check the data link with the other worksheet is correct";
				}
				
			} else {
				options.add(predefinedArray[j]);
			}
		}
				
		return options.toArray(new String[options.size()]);
    	
	}

	/**
	 * whereTo must be set before calling; with unsaved edits and auto-save off it only shows the
	 * save dialog and does not navigate here.
	 */
	public void checkUnsavedAndNavigate() {
		if (MyApp.debugMode) Log.e("EditEntry", "processWhereTo1: " + whereTo);
		saveFieldValues();
    	if (changeTracker.hasChanges()) {
			if (autoSave) {
				saveEntry();
				navigateToTarget();
				if (MyApp.debugMode) Log.e("EditEntry", "isChanged-AutoSave");
			}
			else {
				if (MyApp.debugMode) Log.e("EditEntry", "isChanged-ManualSave");
				showSaveDialog();
			}			
		} else {
			if (MyApp.debugMode) Log.e("EditEntry", "isNotChanged");
			navigateToTarget();
		}
		
	} 

	public void saveAndClose() {
		saveFieldValues();
		// The id is captured first because saveEntry replaces a negative id with the new row id;
		// only newly created records close the screen, while updates stay open.
		long savedId = entryId;
		saveEntry();
		
		if (savedId < 0) {
			saveOnPause = false;
			finish();
		}
		
	}

	public void deleteEntry() {

		// Only a result of exactly one deleted row counts as success and closes the screen.
		if (entryDao.deleteEntry(entryId) == 1) {
			saveOnPause = false;
			finish();
		} else
			Toast.makeText(this, R.string.share_delete_failed, Toast.LENGTH_SHORT).show();
	}
	
	public void navigateToTarget() {
		if (whereTo == whereNew) {
			entryIds = null;
			entryPos = -1;
			entryId = -1; 
			// A fresh record with a new baseline, so the blank form counts as unchanged until
			// edited; the position list is dropped so the arrows hide.
			entry = new FormRecord(); //new entry
			changeTracker = new EntryValues(this, entry);  
			
			entry.sheetId = sheetId; //just to provide sheet number
			buildEntryRows();
			updatePositionText();
			updateNavButtons();
			updateActionButtons();
		}
		
		// The current values are kept but the row id becomes -2, so the next save inserts a copy;
		// whereNew (0) never matches here, so the two blocks are exclusive.
		if (whereTo == whereDuplicate) {
			entryIds = null;
			entryPos = -1;
			entryId = -2; 
			entry.rowId = -2; //duplicate of the current entry
			changeTracker = new EntryValues(this, entry);  

			entry.sheetId = sheetId; //just to provide sheet number
			buildEntryRows();
			updatePositionText();
			updateNavButtons();
			updateActionButtons();
		}
		else if (whereTo == wherePrev) {
			// At the first record the position is clamped back to 0 and only a toast is shown; the
			// current record and views are kept.
			entryPos--;
			if (entryPos < 0) {
				entryPos = 0; 
				entryId = entryIds[entryPos];
				Toast.makeText(this, "First entry", Toast.LENGTH_SHORT).show();
			}
			else {
				entryId = entryIds[entryPos];
				entry = entryDao.loadEntry(entryId);
				changeTracker = new EntryValues(this, entry);  
				
				buildEntryRows();
				updatePositionText();
				updateNavButtons();
				updateActionButtons();
			}
		}
		else if (whereTo == whereNext) {
			entryPos++;
			// Past the end the position is clamped to the last index and only a toast is shown;
			// otherwise the next record is loaded and becomes the new baseline.
			if (entryPos >= entryIds.length) {
				Toast.makeText(this, "Last entry", Toast.LENGTH_SHORT).show();
				entryPos = entryIds.length - 1; 
				entryId = entryIds[entryPos];
			}
			else {
				entryId = entryIds[entryPos];
				entry = entryDao.loadEntry(entryId);
				changeTracker = new EntryValues(this, entry);  
				
				buildEntryRows();
				updatePositionText();
				updateNavButtons();
				updateActionButtons();
			}
		}
		else if (whereTo == whereExit) {
			// Reached after the save dialog resolves a back press, or directly when nothing
			// changed.
			finish();
		}
		
		if (MyApp.debugMode) Log.e("EditEntry", "mExtraEntryid-processWhereTo2: " + entryId);
	}
	
}
