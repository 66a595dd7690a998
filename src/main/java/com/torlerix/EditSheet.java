/*
 * Edits one worksheet record. onCreate reads the "mExtraSheetId" extra: -1 builds a new
 * SheetRecord in memory stamped with the current time, and a positive id loads the stored record
 * through SheetManager. The title, note, date, time, colour and Drive views are then filled from
 * that record. The record held in sheet is the state every other method shares: the pickers are
 * seeded from its createdTime, the colour callback writes its color, and unlinkDrive clears its
 * gdriveId. saveSheet copies the two text fields back and then inserts or updates the whole
 * record, using the DBAdapter that onCreate opens and onDestroy closes.
 */
package com.torlerix;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;
import com.torlerix.data.SheetManager;
import com.torlerix.data.SheetRecord;
import com.britenex.share.mod.dialog.datetimepicker.DatePickerDialog;
import com.britenex.share.mod.dialog.datetimepicker.TimePickerDialog;
import com.britenex.share.utils.ColorSwatch;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.FormatUtils;
import com.afollestad.materialdialogs.color.ColorChooserDialog;

import java.util.Calendar;

public class EditSheet extends AppCompatActivity implements ColorChooserDialog.ColorCallback{

	// -------------------------------------------------------------------------- Globals
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	
	// Data
	DBAdapter dbHelper;
	private SheetManager sheetDao;
	/**
	 * -1 selects a new record and a positive value a stored one; saveSheet uses the same -1 test
	 * to choose insert over update.
	 */
	private long sheetId;
	/**
	 * The record being edited; the views show its values and the callbacks change it in memory.
	 */
	SheetRecord sheet;
	
	// Toolbar
	Toolbar toolbar;
	
	// Dialogs
	DatePickerDialog datePickerDialog;
	/**
	 * Both pickers are created the first time they are shown and then kept for reuse, so each
	 * stays null until its first use.
	 */
	TimePickerDialog timePickerDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApp.debugMode) Log.e("EditField", "onCreate");
		
		// Extras
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.sheetId = extras.getLong("mExtraSheetId");
		}
		if(MyApp.debugMode) Log.e("EditField", "Extras: " + this.sheetId);
		
		// Init
		this.dbHelper = new DBAdapter(this);
		this.sheetDao = new SheetManager(this, this.dbHelper);
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		this.prefsEditor = this.prefs.edit();
		
		// Views
		initViews();
		
		// Listeners
		this.dateButton.setOnClickListener(new EditSheetDateClickListener(this));
		this.timeButton.setOnClickListener(new EditSheetTimeClickListener(this));
		
		// Load data
		this.dbHelper.open();
		// A new record gets the current time as createdTime, which is what the date and time
		// buttons first show.
		if( this.sheetId == -1 ){
			this.sheet = new SheetRecord();
			this.sheet.sheetId = this.sheetId;
			this.sheet.createdTime = System.currentTimeMillis();
		}
		else if( this.sheetId > 0 ){
			this.sheet = this.sheetDao.getSheet(this.sheetId);
		}
		
		// The views are filled only after the record exists, so this step must follow the load
		// above.
		this.titleField.setText(this.sheet.title);
		this.noteField.setText(this.sheet.note);
		updateDateTimeLabels();
		updateColor(this.sheet.color);
		updateDriveLink();
	}
	
	@Override
	protected void onResume() {
		if(MyApp.debugMode) Log.e("EditField", "onResume");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if(MyApp.debugMode) Log.e("EditField", "onPause");
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if(MyApp.debugMode) Log.e("EditField", "onDestroy");
		// Closes the adapter that onCreate opened before loading the record.
		this.dbHelper.close();
		super.onDestroy();
	}
	
	// ---------------------------------------------------------------- Save and restore state
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		if(MyApp.debugMode) Log.e("EditField","onSaveInstanceState"); 
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState); // call superclass to restore the view hierarchy
		if(MyApp.debugMode) Log.e("EditField", "onRestoreInstanceState"); 
	}	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(MyApp.debugMode) Log.e("EditField", "onConfigurationChanged"); 
	    super.onConfigurationChanged(newConfig);
	    
		// Dismisses any picker on a configuration change; the objects are kept, and the next show
		// call sets their date or time again from createdTime.
		if( this.datePickerDialog != null ){
			this.datePickerDialog.dismiss();
		}
		if( this.timePickerDialog != null ){
			this.timePickerDialog.dismiss();
		}
	}

	// ---------------------------------------------------------------- Menu
	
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
    	// Returns true for every item, since no menu items are added here.
    	return true;
	}
    
    @Override
    public boolean onContextItemSelected(MenuItem submenuItem){
    	
		return true;
    }
    
    // Color chooser callback
    @Override
    public void onColorSelection(ColorChooserDialog dialog, int color) {
	     // Only the in-memory record changes; the colour is stored when saveSheet writes the
	     // record.
	     this.sheet.color = color;
	     updateColor(this.sheet.color);
	}
    
	// ---------------------------------------------------------------- Dialogs
	
	/**
	 * Called when a Dialog is created for the first time. After that, the dialog object is re-used as-is.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if(MyApp.debugMode) Log.e("EditField","onCreateDialog"); 
		// No dialogs are managed by id here; the pickers are shown as fragments instead.
		return null;
	}

	/**
	 * Called when the dialog is about to get shown again. Called after onCreateDialog. Here you get the chance to change the buttons/texts/etc. 
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	}

	public void showDatePicker(){
		if( this.datePickerDialog == null ){
			// The 1999 date is only a value to construct with; setDate below replaces it on every
			// call, including the first.
			this.datePickerDialog = DatePickerDialog.newInstance(new EditSheetDateListener(this), 1999, 2, 28, true);
			this.datePickerDialog.setOptions(true, false, true);
		}
		
		final Calendar c = Calendar.getInstance();
		// Calendar's month is zero-based, and that value goes to the picker unchanged, so March is
		// passed as 2.
		c.setTimeInMillis(this.sheet.createdTime);
		this.datePickerDialog.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		this.datePickerDialog.show(getFragmentManager(), "mDatePickerDialog");
	}
	
	public void showTimePicker(){
		if( this.timePickerDialog == null ){
			// The fourth argument is true only when MyApp.timeFormatIndex is 1; the 11:59 start is
			// replaced by setTime below.
			this.timePickerDialog = TimePickerDialog.newInstance(new EditSheetTimeListener(this), 11, 59, MyApp.timeFormatIndex == 1, true);
			this.timePickerDialog.setOptions(true, false, true);
		}
		
		final Calendar c = Calendar.getInstance();
		c.setTimeInMillis(this.sheet.createdTime);
		// HOUR_OF_DAY runs from 0 to 23, so 3 pm is passed as 15 whatever display format is
		// chosen.
		this.timePickerDialog.setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		this.timePickerDialog.show(getFragmentManager(), "mTimePickerDialog");
	}
	
	public void showColorPicker(){
		// This activity is passed as the ColorCallback, so the chosen colour comes back through
		// onColorSelection.
		new ColorChooserDialog.Builder(this, R.string.share_color_picker)
     		.titleSub(R.string.share_color_picker)
    		.show();
	}

    // ---------------------------------------------------------------- Form controls
    
    private EditText titleField;
    private ImageView colorImage;
    private EditText noteField;
    private Button dateButton;
    private Button timeButton;
    private LinearLayout driveLayout;
    private TextView driveLinkText;
    private Button unlinkButton;
	
	public void initViews(){
		
		// setContentView must run first, because initToolbar and every findViewById below look up
		// views in this layout.
		setContentView(R.layout.edit_sheet);
		initToolbar();
		this.titleField = (EditText) findViewById(R.id.et_title);
		this.colorImage = (ImageView) findViewById(R.id.iv_color);
		this.noteField = (EditText) findViewById(R.id.et_note);
		this.dateButton = (Button) findViewById(R.id.bt_date);
		this.timeButton = (Button) findViewById(R.id.bt_time);
		this.driveLayout = (LinearLayout) findViewById(R.id.ll_gdrive);
		// These two views are looked up inside driveLayout, so they must sit in that container.
		this.driveLinkText = (TextView) this.driveLayout.findViewById(R.id.tv_linked);
		this.unlinkButton = (Button) this.driveLayout.findViewById(R.id.bt_unlink);
		this.colorImage.setOnClickListener(new EditSheetColorClickListener(this));
		this.unlinkButton.setOnClickListener(new EditSheetUnlinkClickListener(this));
		initButtons();

	}
	
	public void initButtons(){
		Button saveButton = (Button) findViewById(R.id.inc202_bt_01);
		Button cancelButton = (Button) findViewById(R.id.inc202_bt_02);
		// The labels are set in code here, replacing any text the layout gives these buttons.
		saveButton.setText(R.string.share_save);
		cancelButton.setText(R.string.share_cancel);
		saveButton.setOnClickListener(new EditSheetSaveAndCloseListener(this));
		cancelButton.setOnClickListener(new EditSheetCancelClickListener(this));
	}
	
	public void initToolbar(){
		this.toolbar = (Toolbar) findViewById(R.id.toolbar);
		
		setSupportActionBar(this.toolbar);
		ActionBar actionBar = getSupportActionBar();
		setTitle("Worksheet");
		
		// The decoded pattern is tiled in both directions, so it fills the action bar at any
		// width.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.grey_background_pattern_tile_dark);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		actionBar.setBackgroundDrawable(bitmapDrawable);
	}
	
	// ---------------------------------------------------------------- Functions
	
	public void updateDateTimeLabels(){
		// The date label is createdTime in MyApp.dateFormatIndex's format followed by the day name
		// from the "E" pattern; the time label uses MyApp.timeFormatIndex with "h:mm".
		String dateString = DateUtils2.formatDate(MyApp.dateFormatIndex, this.sheet.createdTime) + " " + 
				DateUtils2.formatDayName(this, "E", this.sheet.createdTime); 
		String timeString = DateUtils2.formatTime(MyApp.timeFormatIndex, this.sheet.createdTime, "h:mm");
		this.dateButton.setText(dateString);
		this.timeButton.setText(timeString);
	}
	
	private void updateColor(int color){
		// Builds a 30 by 30 swatch of the given colour and replaces the current image with it.
		Drawable drawable = ColorSwatch.createDrawable(30, 30, color, false);
		this.colorImage.setImageDrawable(drawable);
	}
	
	public void updateDriveLink(){
		// A null or empty gdriveId hides the whole Drive section and clears its text.
		if( this.sheet.gdriveId != null && this.sheet.gdriveId.length() > 0 ){
			String infoText = "";
			
			// parts[0] is the spreadsheet key, parts[2] (if present) the last import time
			String[] parts = this.sheet.gdriveId.split("&");
			if( parts != null ){
				// Two parts show only the web link; a count other than two or three leaves
				// infoText empty while the section is still shown.
				if( parts.length == 2 ){
					infoText = "Google Drive link information. \n" +
						" \u2022 Web link: https://spreadsheets.google.com/ccc?key=" + parts[0];
					this.unlinkButton.setVisibility(View.VISIBLE);
				}
				else if( parts.length == 3 ){
					long lastImport = FormatUtils.parseLongOrZero(parts[2]);
					
					infoText = "Google Drive link. \n" +
							" \u2022 https://spreadsheets.google.com/ccc?key=" + parts[0] + "\n";
					// A positive value is shown as date, day name and time; a negative one is
					// shown as failed with its sign removed, so -3 prints "failed! 3"; zero adds
					// no line.
					if( lastImport > 0 ){
						infoText += " \u2022 Last import @ " + DateUtils2.formatDate(MyApp.dateFormatIndex, lastImport) + " " + DateUtils2.formatDayName(this, "EE", lastImport) + ", " +
							DateUtils2.formatTime(MyApp.timeFormatIndex, lastImport);
					}
					else if(lastImport < 0){
						infoText += " \u2022 Last import: failed! " + (-lastImport);
					}
					this.unlinkButton.setVisibility(View.VISIBLE);
				}
			}
			
			this.driveLinkText.setText(infoText);
			this.driveLayout.setVisibility(View.VISIBLE);
		}
		else{
			this.driveLinkText.setText("");
			this.driveLayout.setVisibility(View.GONE);
		}
	}

	// ---------------------------------------------------------------- Db actions
	
	public void saveSheet(){
		// Only title and note are read back from the views; colour, time and Drive data already
		// live in sheet.
		this.sheet.title = this.titleField.getText().toString();
		this.sheet.note = this.noteField.getText().toString();

		if( this.sheetId == -1 ){
			// insertSheet's result becomes the record id, and only a value above 0 counts as
			// success.
			this.sheet.sheetId = this.sheetDao.insertSheet(this.sheet);
			if( this.sheet.sheetId > 0L ){
				Toast.makeText(this, R.string.share_create_success, Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(this, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
			}
		}
		else{
			// An update that changes 0 rows is reported as failed.
			int updatedRows = this.sheetDao.updateSheet(this.sheet);
			if( updatedRows > 0 )
			{
				Toast.makeText(this, R.string.share_update_success, Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(this, R.string.share_update_failed, Toast.LENGTH_SHORT).show();
			}
		}
		
		if(MyApp.debugMode) Log.e("EditField", this.sheet.toString());
	}
	
	public void unlinkDrive(){
		// Clears the link in memory and hides the Drive section; the change is stored only when
		// saveSheet runs.
		this.sheet.gdriveId = "";
		updateDriveLink();
	}
}
