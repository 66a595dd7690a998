/*
 * An Android activity for creating or editing one form field record. It reads a sheet id and a
 * field id from the intent extras and either builds a new FormField for that sheet or loads an
 * existing one. It then shows that field in widgets whose visibility depends on inputType, and on
 * save copies the widget values back into currentField and inserts or updates the row.
 * currentField is the shared model for populateForm, updateVisibility, saveField and
 * validateOptions. The DBAdapter is opened in onCreate and closed in onDestroy, and onCreateDialog
 * builds the three pickers by numeric id.
 */
package com.torlerix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.FieldOperations;
import com.torlerix.data.FieldTypes;
import com.torlerix.data.FormField;
import com.torlerix.data.MyApp;
import com.torlerix.data.SheetManager;
import com.torlerix.data.SheetRecord;
import com.britenex.share.mod.adapter.IconTextAdapter;
import com.britenex.share.utils.FormatUtils;

public class EditField extends android.support.v7.app.AppCompatActivity {

	// data

	Toolbar toolbar;

	/**
	 * Index into worksheetDao.sheets, read by createFieldDialog to choose whose fields are listed;
	 * it starts at 0, the first sheet.
	 */
	int selectedSheetIndex = 0;

	private DBAdapter dataSource;
	SheetManager worksheetDao;
	FieldOperations fieldDao;
	FormField currentField;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	// ui elts
	private long sheetId, fieldId;
	private EditText titleEdit;
	private EditText orderEdit;
	private ImageView prevButton, nextButton;

	Button inputTypeButton;
	private TextView prefixLabel;
	private EditText prefixEdit;
	private TextView defaultLabel;
	private EditText defaultEdit;
	private CheckBox defaultCheckBox;
	private RadioGroup defaultRadioGroup;

	private LinearLayout numberLayout;
	/**
	 * Holds the four number bounds, always in index order: updateVisibility fills them from
	 * currentField.bounds and saveField parses them back into options.
	 */
	private EditText[] numberEdits = new EditText[4];
	/**
	 * Running total that updateNumberTotal adds to each time a number icon is clicked;
	 * updateVisibility resets it to "0".
	 */
	private EditText numberTestEdit;
	private LinearLayout optionLayout;
	private TextView option1Label;
	EditText optionEdit;

	private LinearLayout commentLayout;
	private EditText comment1Edit;
	private EditText comment2Edit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApp.debugMode) Log.e("EditField", "onCreate");
		// read extras
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Bundle.getLong returns 0 for a missing key, so absent extras leave both ids at 0,
			// the same as having no extras at all.
			sheetId = extras.getLong("mExtraSheetId");
			fieldId = extras.getLong("mExtraFieldId");
		}
		if (MyApp.debugMode) Log.e("EditField", "Extras: " + sheetId + ", " + fieldId);

		// instantiate database-related objects
		dataSource = new DBAdapter(this);
		fieldDao = new FieldOperations(this, dataSource);
		worksheetDao = new SheetManager(this, dataSource);

		// inflate user default preferences
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		// set content view and find views
		initViews();

		// set listeners
		inputTypeButton.setOnClickListener(new EditFieldShowInputTypeListener(this));
		prevButton.setOnClickListener(new EditFieldDecrementListener(this));
		nextButton.setOnClickListener(new EditFieldIncrementListener(this));

		// Populate the activity using the database
		dataSource.open();
		// A field id of -1 means create: the new FormField is tied to the sheet from the extras,
		// and saveField later inserts instead of updating.
		if (fieldId == -1) {
			currentField = new FormField();
			currentField.sheetId = sheetId;
		} else if (fieldId > 0) {
			currentField = fieldDao.loadFieldById(fieldId);
		}
		// Called once, before any dialog can be built; createSheetDialog reads worksheetDao.titles
		// and createFieldDialog reads worksheetDao.sheets without querying the sheet list again.
		worksheetDao.getAllSheets();

		// populate form
		onDataLoaded();
		populateForm();
	}

	@Override
	protected void onResume() {
		if (MyApp.debugMode) Log.e("EditField", "onResume");
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (MyApp.debugMode) Log.e("EditField", "onPause");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (MyApp.debugMode) Log.e("EditField", "onDestroy");
		// Closes the adapter opened in onCreate; nothing reopens it in onResume, so the connection
		// spans the whole activity.
		dataSource.close();
		super.onDestroy();
	}

	public void onDataLoaded() {
	}

	// ============================ UI Lifecycle

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		if (MyApp.debugMode) Log.e("EditField", "onSaveInstanceState");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (MyApp.debugMode) Log.e("EditField", "onRestoreInstanceState");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (MyApp.debugMode) Log.e("EditField", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	// ============================ Menus

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{ 
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	/**
	 * Every item is reported as handled without any action taken, and the same holds for context
	 * items below.
	 */
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item)
	{
		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		return true;
	}

	// ============================ Dialogs

	@Override
	protected Dialog onCreateDialog(int id) {
		if (MyApp.debugMode) Log.e("EditField", "onCreateDialog");
		AlertDialog dialog = null;
		// Any id other than 0, 1 or 2 leaves dialog null, and null is returned.
		switch (id) {
			case 0: // Input Type
				dialog = createInputTypeDialog();
				break;

			case 1: // Select worksheet
				dialog = createSheetDialog();
				break;

			case 2: // Select field
				dialog = createFieldDialog();
				break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (MyApp.debugMode) Log.e("EditField", "onPrepareDialog");
	}

	public AlertDialog createInputTypeDialog() {
		// POPUP DIALOG W/ GRIDVIEW
		IconTextAdapter adapter = new IconTextAdapter(this, FieldTypes.typeIconsSmall, FieldTypes.typeLabels, -1);
		LayoutInflater factory = LayoutInflater.from(this);
		@SuppressLint("InflateParams") View gview = factory.inflate(R.layout.diag_gv, null);

		GridView gv = (GridView) gview.findViewById(R.id.gv_01);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new EditFieldItemListener(this));

		return new AlertDialog.Builder(this).setTitle("Input data type").setView(gview).setNegativeButton(R.string.share_close, null).create();	}

	public AlertDialog createSheetDialog() {
		// Lists sheet titles in the order worksheetDao.titles holds them, and
		// EditFieldChoiceListener handles the pick.
		return new AlertDialog.Builder(this).setTitle("Select worksheet").setItems(worksheetDao.titles, new EditFieldChoiceListener(this)).setNegativeButton(R.string.share_close, null).create();
	}

	public AlertDialog createFieldDialog() {
		// loadFields must run before fieldDao.fieldTitles is read on the next line, so the list
		// shows the fields of the currently selected sheet.
		long sid = worksheetDao.sheets.get(selectedSheetIndex).sheetId;
		fieldDao.loadFields(sid);
		return new AlertDialog.Builder(this).setTitle("Select field").setItems(fieldDao.fieldTitles, new EditFieldUriListener(this)).setNegativeButton(R.string.share_close, null).create();
	}

	// ============================ Views

	public void initViews() {
		// The layout must be set before any findViewById below, or every lookup would return null.
		setContentView(R.layout.edit_field);
		initToolbar();

		//@formatter:off
		titleEdit = (EditText) findViewById(R.id.et_title);
		orderEdit = (EditText) findViewById(R.id.et_order);
		prevButton = (ImageView) findViewById(R.id.iv_prev);
		nextButton = (ImageView) findViewById(R.id.iv_next);

		inputTypeButton = (Button) findViewById(R.id.bt_inputtype);
		defaultLabel = (TextView) findViewById(R.id.tv_default);
		defaultEdit = (EditText) findViewById(R.id.et_default);
		defaultCheckBox = (CheckBox) findViewById(R.id.cb_default);
		defaultRadioGroup = (RadioGroup) findViewById(R.id.rg_default);
		prefixLabel = (TextView) findViewById(R.id.tv_prefix);
		prefixEdit = (EditText) findViewById(R.id.et_prefix);
		//@formatter:on

		initNumberViews();
		initOptionViews();
		initCommentViews();
		initButtons();
	}

	public void initButtons() {
		// Both buttons come from a shared included layout, so their labels are set here in code
		// rather than in the layout.
		Button save = (Button) findViewById(R.id.inc202_bt_01);
		Button cancel = (Button) findViewById(R.id.inc202_bt_02);

		save.setText(R.string.share_save);
		cancel.setText(R.string.share_cancel);

		save.setOnClickListener(new EditFieldSaveListener(this));
		cancel.setOnClickListener(new EditFieldCancelListener(this));
	}

	public void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		android.support.v7.app.ActionBar actionbar = getSupportActionBar();

		setTitle("Input field");

		// set background image
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.grey_background_pattern_tile_dark);
		@SuppressWarnings("deprecation") BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), bmp);
		bmpDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		actionbar.setBackgroundDrawable(bmpDrawable);
	}

	// ============================ NumberView

	private void initNumberViews() {
		// inflate view
		ImageView[] numberIcons = new ImageView[4];
		numberLayout = (LinearLayout) findViewById(R.id.ll_num);

		numberEdits[0] = (EditText) numberLayout.findViewById(R.id.et_num_01);
		numberEdits[1] = (EditText) numberLayout.findViewById(R.id.et_num_02);
		numberEdits[2] = (EditText) numberLayout.findViewById(R.id.et_num_03);
		numberEdits[3] = (EditText) numberLayout.findViewById(R.id.et_num_04);

		numberIcons[0] = (ImageView) numberLayout.findViewById(R.id.iv_num_01);
		numberIcons[1] = (ImageView) numberLayout.findViewById(R.id.iv_num_02);
		numberIcons[2] = (ImageView) numberLayout.findViewById(R.id.iv_num_03);
		numberIcons[3] = (ImageView) numberLayout.findViewById(R.id.iv_num_04);

		numberTestEdit = (EditText) numberLayout.findViewById(R.id.et_num_test);

		// add listeners
		numberIcons[0].setOnClickListener(new EditFieldStepListener(this));
		numberIcons[1].setOnClickListener(new EditFieldStepListener(this));
		numberIcons[2].setOnClickListener(new EditFieldStepListener(this));
		numberIcons[3].setOnClickListener(new EditFieldStepListener(this));
	}

	// ============================ OptionView

	private void initOptionViews() {
		// inflate view
		optionLayout = (LinearLayout) findViewById(R.id.ll_option);
		option1Label = (TextView) optionLayout.findViewById(R.id.tv_option1);
		optionEdit = (EditText) optionLayout.findViewById(R.id.et_option);

		// add listeners
		Button button = (Button) optionLayout.findViewById(R.id.bt_option);
		button.setOnClickListener(new EditFieldShowSheetsListener(this));
	}

	// ============================ CommentView

	private void initCommentViews() {
		// inflate views
		commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
		comment1Edit = (EditText) commentLayout.findViewById(R.id.et_comment_1);
		comment2Edit = (EditText) commentLayout.findViewById(R.id.et_comment_2);
	}

	// ============================ Load fields into UI

	public void populateForm() {
		titleEdit.setText(currentField.title);
		// An order of 999 means "no order" and shows as blank; saveField writes 999 back for blank
		// text, so the value survives a round trip unchanged.
		if (currentField.order == 999) orderEdit.setText("");
		else orderEdit.setText("" + currentField.order);

		// inputType is used directly as an index into typeLabels.
		inputTypeButton.setText(FieldTypes.typeLabels[currentField.inputType]);
		defaultEdit.setText(currentField.defaultValue);
		// Only the exact text "Current time" selects radio0; every other default selects radio1,
		// which saveField stores as an empty default.
		if (currentField.defaultValue.equals("Current time")) defaultRadioGroup.check(R.id.radio0);
		else defaultRadioGroup.check(R.id.radio1);
		defaultCheckBox.setChecked(currentField.defaultValue.equals("Checked"));

		prefixEdit.setText(currentField.prefix);

		updateVisibility();
	}

	public void updateVisibility() {
		//@formatter:off
		// update views visibility

		// Step 1. Update default body views
		if (currentField.inputType == 0 || currentField.inputType == 1) { 
			// Types 0 and 1 take a typed default, and the edit's keyboard comes from the flag for
			// that type.
			defaultLabel.setVisibility(View.VISIBLE);
			defaultEdit.setVisibility(View.VISIBLE);
			defaultEdit.setInputType(FieldTypes.typeInputFlags[currentField.inputType]) ;
			defaultCheckBox.setVisibility(View.GONE);
			defaultRadioGroup.setVisibility(View.GONE);
			
		} else if (currentField.inputType == 2 || currentField.inputType == 6 || currentField.inputType == 7) {
			// Types 2, 6 and 7 offer a choice between the current time and no default.
			defaultLabel.setVisibility(View.VISIBLE);
			defaultEdit.setVisibility(View.GONE);
			defaultCheckBox.setVisibility(View.GONE);
			defaultRadioGroup.setVisibility(View.VISIBLE);

		} else if (currentField.inputType == 8) {
			// Type 8 uses the checkbox, which populateForm checked only for the text "Checked".
			defaultLabel.setVisibility(View.VISIBLE);
			defaultEdit.setVisibility(View.GONE);
			defaultCheckBox.setVisibility(View.VISIBLE);
			defaultRadioGroup.setVisibility(View.GONE);

		} else {
			// Any other type, including 9, shows no default widgets at all.
			defaultLabel.setVisibility(View.GONE);
			defaultEdit.setVisibility(View.GONE);
			defaultCheckBox.setVisibility(View.GONE);
			defaultRadioGroup.setVisibility(View.GONE);
		}

		// Step 2. Update prefix
		if (currentField.inputType == 0 || currentField.inputType == 1 
				|| currentField.inputType == 2 || currentField.inputType == 3 
				|| currentField.inputType == 6 || currentField.inputType == 7){ 
			// Prefix is shown for types 0, 1, 2, 3, 6 and 7.
			prefixLabel.setVisibility(View.VISIBLE);
			prefixEdit.setVisibility(View.VISIBLE);
		} else {
			prefixLabel.setVisibility(View.GONE);
			prefixEdit.setVisibility(View.GONE);
		}
		// Step 3. Update extra views
		//
		// 3-1. Number
		if (currentField.inputType == 1) {
			numberLayout.setVisibility(View.VISIBLE);
			String s;
			for (int i=0; i<4; i++) {
				// A zero bound shows as blank rather than as a formatted zero, so a field with
				// bounds {0, 10, 0, 0} shows only the second edit filled.
				s = (currentField.bounds[i] == 0) ? "" : FormatUtils.decimal3.format(currentField.bounds[i]);
				numberEdits[i].setText(s);
			}
			numberTestEdit.setText("0");
		} else {
			numberLayout.setVisibility(View.GONE);
		}
		
		// 3-2. Option
		if (currentField.inputType == 0) {
			optionLayout.setVisibility(View.VISIBLE);
			// validateOptions checks currentField.options, the stored value, not later typing in
			// this edit.
			optionEdit.setText(currentField.options);
			validateOptions();
		} else {
			optionLayout.setVisibility(View.GONE);
		}
		// 3-3. Comment
		if (currentField.inputType == 9) {
			commentLayout.setVisibility(View.VISIBLE);
			// Type 9 stores its two comment texts in defaultValue and options, and saveField reads
			// them back into the same two fields.
			comment1Edit.setText(currentField.defaultValue);
			comment2Edit.setText(currentField.options);
		} else {
			commentLayout.setVisibility(View.GONE);
		}
		//@formatter:on
	}

	// ============================ Actions

	public void adjustOrder(int amount) {
		// Blank or unparseable text counts as 0 if parseIntOrZero behaves as named. The result is
		// clamped to 0..999: "998" plus 5 gives 1003, stored as 999, and a blank minus 1 gives -1,
		// stored as 0.
		int order = FormatUtils.parseIntOrZero(orderEdit.getText().toString()) + amount;
		if (order > 999) order = 999;
		if (order < 0) order = 0;
		orderEdit.setText("" + order);
	}

	public void saveField() {
		// Step 1. Extract fields from views
		currentField.title = titleEdit.getText().toString();
		String orderStr = orderEdit.getText().toString();
		// Blank order text stores the 999 sentinel that populateForm shows as blank.
		if (orderStr != null && orderStr.length() != 0) currentField.order = FormatUtils.parseIntOrZero(orderStr);
		else currentField.order = 999;

		// 2. Update default value and prefix
		if (currentField.inputType == 0 || currentField.inputType == 1) { 
			currentField.defaultValue = defaultEdit.getText().toString(); 
		} else if (currentField.inputType == 2 || currentField.inputType == 6 
				|| currentField.inputType == 7) {
			// Only radio0 maps to "Current time"; any other state, including no selection, gives
			// an empty default.
			if (defaultRadioGroup.getCheckedRadioButtonId() ==  R.id.radio0) currentField.defaultValue = "Current time";
			else currentField.defaultValue = ""; 
		} else if (currentField.inputType == 8){
			// Type 8 always stores one of the two words that populateForm compares against.
			if (defaultCheckBox.isChecked()) currentField.defaultValue = "Checked";
			else currentField.defaultValue = "Unchecked"; 
		} else if (currentField.inputType == 9){
			currentField.defaultValue = comment1Edit.getText().toString(); 
		} else {
			currentField.defaultValue = ""; 
		}
		if (currentField.inputType == 0 || currentField.inputType == 1 
				|| currentField.inputType == 2 || currentField.inputType == 3 
				|| currentField.inputType == 6 || currentField.inputType == 7
				|| currentField.inputType == 8) { 
			// Prefix is read for type 8 too, and every other type clears it to an empty string.
			currentField.prefix = prefixEdit.getText().toString();
		} else {
			currentField.prefix = ""; 
		}
		//@formatter:off
		// 3. Update extra views values
		//
		// 3-1. Option
		if (currentField.inputType == 0) {
			currentField.options = optionEdit.getText().toString();
		// 3-2. Number
		} else if (currentField.inputType == 1) {
			double[] nums = new double[4];
			nums[0] = FormatUtils.parseDoubleOrZero(numberEdits[0].getText().toString());
			nums[1] = FormatUtils.parseDoubleOrZero(numberEdits[1].getText().toString());
			nums[2] = FormatUtils.parseDoubleOrZero(numberEdits[2].getText().toString());
			nums[3] = FormatUtils.parseDoubleOrZero(numberEdits[3].getText().toString());
			// The four bounds are saved as formatted numbers joined by three newlines in edit
			// order; a blank edit is parsed as zero first.
			currentField.options = FormatUtils.decimal3.format(nums[0]) + "\n" + FormatUtils.decimal3.format(nums[1]) +
					"\n" + FormatUtils.decimal3.format(nums[2]) + "\n" + FormatUtils.decimal3.format(nums[3]);
		// 3-3. Boolean
		} else if (currentField.inputType == 8) {
			// A boolean field always gets these two fixed lines as its options.
			currentField.options = "Checked\nUnchecked";
		// 3-4. Comment
		} else if (currentField.inputType == 9) {
			currentField.options = comment2Edit.getText().toString();
		} else {
			currentField.options = "";
		}
		//@formatter:on
		if (fieldId == -1) {
			// Insert into database
			currentField.fieldId = fieldDao.addField(currentField);

			if (currentField.fieldId > 0) {
				Toast.makeText(this, R.string.share_created, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
			}

		} else {
			// A positive result means at least one row was updated; anything else reports failure.
			if (fieldDao.updateFieldRow(currentField) > 0) {
				Toast.makeText(this, R.string.share_update_success, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.share_update_failed, Toast.LENGTH_SHORT).show();
			}
		}

		if (MyApp.debugMode) Log.e("EditField", currentField.toString());
	}


	public void validateOptions() {
		String msg = " * One option per line";
		if (currentField.options != null && currentField.options.length() > 0) {
			String sheetName;
			String fieldName;
			String[] components;
			String line;
			String[] opt = currentField.getOptionArray();
			for (int i = 0; i < opt.length; i++) {
				line = opt[i];
				// parse content://sheet1/field1
				if (line != null && line.length() > 1 && line.startsWith("[") && line.endsWith("]") && line.contains("content://")) {
					line = line.substring(1, line.length() - 1);
					// replaceAll takes a regex, but this pattern has no special characters, so
					// every literal occurrence is removed.
					line = line.replaceAll("content://", "");
					components = line.split("/");
					// Exactly two parts are required: "Sales/Total/Net" gives three, and "Sales/"
					// gives one because split drops trailing empty strings, so both take the
					// format error.
					if (components != null && components.length == 2) {
						sheetName = components[0];
						fieldName = components[1];
						SheetRecord temp = worksheetDao.findSheetByTitle(sheetName);
						// A sheet id of 0 or less from the title lookup means no sheet had that
						// title.
						if (temp.sheetId > 0) {
							FormField f = fieldDao.loadFieldByName(temp.sheetId, fieldName);
							// The field name is looked up only within the matched sheet, so the
							// same name in another sheet does not count.
							if (f.fieldId <= 0) {
								msg = "Error! problem in content URI.\n" + "Incorrect field name [" + fieldName + "]";
							}
						} else {
							msg = "Error! problem in content URI.\n" + "Incorrect worksheet name [" + sheetName + "]";
						}
					} else {
						msg = "Error! problem in content URI.\n" + "check if the URI is formatted correctly.\n" + "\"content://worksheet name/field name\" ";
					}
				}
			}
		}
		option1Label.setText(msg);
	}

	final void updateNumberTotal(int id) {
		// The test total accumulates: with "0" shown and the second bound holding "5", two clicks
		// on the second icon show 5 and then 10.
		double prev = FormatUtils.parseDoubleOrZero(numberTestEdit.getText().toString());
		double total = 0;
		// The clicked icon's view id picks which bound is added; an unmatched id leaves total at
		// 0, which resets the display.
		if (id == R.id.iv_num_01) total = FormatUtils.parseDoubleOrZero(numberEdits[0].getText().toString()) + prev;
		else if (id == R.id.iv_num_02) total = FormatUtils.parseDoubleOrZero(numberEdits[1].getText().toString()) + prev;
		else if (id == R.id.iv_num_03) total = FormatUtils.parseDoubleOrZero(numberEdits[2].getText().toString()) + prev;
		else if (id == R.id.iv_num_04) total = FormatUtils.parseDoubleOrZero(numberEdits[3].getText().toString()) + prev;

		String text = FormatUtils.decimal3.format(total);
		numberTestEdit.setText(text);
	}
}
