/*
 * Activity for setting, changing or cancelling the reminder of one entry or task. onCreate reads
 * the id and type from the intent, opens the database, loads the stored reminder type and time,
 * and shows them on four buttons. The type, date, time and "before" buttons open dialogs whose
 * listener classes write back into typeIndex, reminderTime and beforeIndex and then call
 * updateDisplay. The Set button saves through applyReminder, which writes the database and
 * schedules the alarm with AlarmScheduler. The header delete icon cancels the reminder through the
 * same method. The database stays open from onCreate until onDestroy, so every query and update
 * must run between those two calls.
 */
package com.britenex.torlerix.mod.alarm;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;
import com.britenex.share.mod.dialog.datetimepicker.DatePickerDialog;
import com.britenex.share.mod.dialog.datetimepicker.TimePickerDialog;
import com.britenex.share.utils.DateUtils2;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;

import java.util.Calendar;

public class AlarmPickr extends AppCompatActivity {

	private LinearLayout optionsLayout;

	private Button dateButton;
	private Button timeButton;
	private Button beforeButton;
	private ImageView deleteIcon;

	Button typeButton;

	DatePickerDialog datePickerDialog;
	TimePickerDialog timePickerDialog;

	private DBAdapter database;
	private SharedPreferences prefs;

	private long entryId;

	/**
	 * A value of 0 makes loadReminder read the L001 table; any other value makes it read L003.
	 */
	private int entryType;

	AlarmScheduler scheduler;

	/**
	 * Starts at -1. While it is zero or below, onCreate hides the options layout. updateDisplay
	 * measures the "before" offset from it.
	 */
	private long eventTime = -1;
	/**
	 * The reminder moment in epoch milliseconds. The picker listeners change it, and it is what
	 * gets saved.
	 */
	long reminderTime;

	/**
	 * The option chosen in the "before" dialog, used as an index into
	 * AlarmScheduler.REMINDER_OFFSETS.
	 */
	int beforeIndex;
	/**
	 * An index into scheduler.reminderTypes. The same number is stored in the database as the
	 * reminder type.
	 */
	int typeIndex = 0;

	/**
	 * Set to 1 only when loadReminder found a stored reminder still in the future. It decides
	 * whether the delete icon is shown.
	 */
	private int reminderSet = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Without extras, entryId and entryType keep their default of 0, so the L001 path is used.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			entryId = extras.getLong("mExtraId");
			entryType = extras.getInt("mExtraEntryType");
		}

		scheduler = new AlarmScheduler(this);
		database = new DBAdapter(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Must run before the setText and updateDisplay calls below, because they need the buttons
		// it looks up.
		initViews();

		// Opened before loadReminder, which queries through it. onDestroy closes it.
		database.open();
		loadReminder(entryId, entryType);

		typeButton.setText(scheduler.reminderTypes[typeIndex]);
		updateDisplay();

		if (reminderSet == 0) {
			deleteIcon.setVisibility(View.GONE);
		}

		if (eventTime <= 0) {
			optionsLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}

	public void showTypeDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.share_m_alarm_reminder_type)
				.setSingleChoiceItems(R.array.shr_m_alarm_reminder_type, typeIndex, new ReminderTypeClickListener(this))
				.setPositiveButton(R.string.share_close, null)
				.show();
	}

	public void showDatePicker() {
		// Created on first use and reused afterwards. Its initial date is replaced by setDate
		// before every show.
		if (datePickerDialog == null) {
			datePickerDialog = DatePickerDialog.newInstance(new DatePickedListener(this), 1999, 2, 28, true);
			datePickerDialog.setOptions(true, false, true);
		}

		Calendar reminderCalendar = Calendar.getInstance();
		reminderCalendar.setTimeInMillis(reminderTime);
		// Calendar.MONTH is zero-based and is passed on unchanged.
		datePickerDialog.setDate(
				reminderCalendar.get(Calendar.YEAR),
				reminderCalendar.get(Calendar.MONTH),
				reminderCalendar.get(Calendar.DAY_OF_MONTH));

		datePickerDialog.show(getFragmentManager(), "mDatePickerDialog");
	}

	public void showTimePicker() {
		if (timePickerDialog == null) {
			// The dialog uses 24-hour mode when MyApp.timeFormatIndex is 1.
			timePickerDialog = TimePickerDialog.newInstance(new TimePickedListener(this), 11, 59, MyApp.timeFormatIndex == 1, true);
			timePickerDialog.setOptions(true, false, true);
		}

		Calendar reminderCalendar = Calendar.getInstance();
		reminderCalendar.setTimeInMillis(reminderTime);
		timePickerDialog.setTime(
				reminderCalendar.get(Calendar.HOUR_OF_DAY),
				reminderCalendar.get(Calendar.MINUTE)
		);

		timePickerDialog.show(getFragmentManager(), "mTimePickerDialog");
	}

	public void showBeforeDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.share_m_alarm_before)
				.setSingleChoiceItems(R.array.shr_m_alarm_reminder_min_desc, beforeIndex, new BeforeOptionClickListener(this))
				.setPositiveButton(R.string.share_close, null)
				.show();
	}

	final void updateDisplay() {
		String date, day, time;

		date = DateUtils2.formatDate(MyApp.dateFormatIndex, reminderTime);
		day = DateUtils2.formatDayName(this, "EEEE", reminderTime);
		time = DateUtils2.formatTime(MyApp.timeFormatIndex, reminderTime, "h:mm");
		date += ", " + day;

		// A positive offset means the reminder falls before the event time, and a negative one
		// means it falls after.
		long offset = eventTime - reminderTime;
		String before = formatOffset(offset);

		dateButton.setText(date);
		timeButton.setText(time);
		beforeButton.setText(before);
	}

	/**
	 * Splits a millisecond offset into hours and minutes. Example: 5,400,000 ms gives sec 5400,
	 * min 30 and hrs 1, so the result is "1 hour 30 min. before". Java's remainder keeps the sign,
	 * so -90,000 ms gives min -1 and hrs 0; Math.abs then prints "1 min. after". An offset of zero
	 * gives " at start time". Under a minute, only the direction word is produced.
	 */
	public static String formatOffset(long offset) {

		long sec = offset / 1000;
		long restSec = sec % 60;
		long min = (sec % 3600) / 60;
		long hrs = (sec) / 3600;

		StringBuilder text = new StringBuilder();

		if (hrs != 0) {
			text.append(Math.abs(hrs) + " hour ");
		}
		if (min != 0) {
			text.append(Math.abs(min) + " min.");
		}
		if (sec > 0) {
			text.append(" before");
		}
		if (sec == 0) {
			text.append(" at start time");
		}
		if (sec < 0) {
			text.append(" after");
		}
		return text.toString();
	}

	public void initViews() {
		// The layout must be set before any findViewById call in this method or in initHeader.
		setContentView(R.layout.mod_alarm_set1);
		initHeader();

		optionsLayout = (LinearLayout) findViewById(R.id.ll_04);

		typeButton = (Button) findViewById(R.id.tv_choice1);
		dateButton = (Button) findViewById(R.id.tv_choice2);
		timeButton = (Button) findViewById(R.id.tv_choice3);
		beforeButton = (Button) findViewById(R.id.tv_choice4);

		typeButton.setOnClickListener(new OpenTypeDialogListener(this));
		dateButton.setOnClickListener(new OpenDatePickerListener(this));
		timeButton.setOnClickListener(new OpenTimePickerListener(this));
		beforeButton.setOnClickListener(new OpenBeforeDialogListener(this));

		Button bottomLeftButton = (Button) findViewById(R.id.inc202_bt_01);
		Button bottomRightButton = (Button) findViewById(R.id.inc202_bt_02);
		bottomLeftButton.setText(R.string.share_close);
		bottomRightButton.setText(R.string.share_set);

		bottomRightButton.setOnClickListener(new SaveReminderListener(this));
		bottomLeftButton.setOnClickListener(new AlarmPickrCloseListener(this));
	}

	public void initHeader() {
		TextView headerTitle = (TextView) findViewById(R.id.tv_title);
		deleteIcon = (ImageView) findViewById(R.id.iv_01);

		headerTitle.setText(R.string.share_reminder);
		deleteIcon.setImageResource(R.drawable.ic_md_delete_l);

		deleteIcon.setOnClickListener(new AlarmPickrCancelListener(this));
	}

	public void saveReminder() {
		// Only a future time is saved. Otherwise a toast is shown and nothing is written or
		// scheduled.
		if (reminderTime > System.currentTimeMillis()) {
			applyReminder(0, entryId, entryType, typeIndex, reminderTime);
		} else {
			Toast.makeText(this, R.string.share_m_alarm_cannot_set_reminder, Toast.LENGTH_LONG).show();
		}
	}

	public void cancelReminder() {
		// Writes type 0 and time 0 over the stored reminder. ReminderReceiver treats a time of 0
		// as "no event found" and stops there.
		applyReminder(1, entryId, entryType, 0, 0);
	}

	public void loadReminder(long id, int entryType) {
		// Type 0 reads inte03/inte04 from L001 using the id argument. Any other type reads
		// inte07/inte06 from L003 using the entryId field.
		if (entryType == 0) {
			String[] columns = new String[]{
					"inte03",
					"inte04"
			};

			Cursor c = database.queryL001ById(columns, id);
			if (c.moveToFirst()) {
				typeIndex = c.getInt(0);
				reminderTime = c.getLong(1);
			}
			c.close();

			// A missing row leaves reminderTime at 0, which counts as past. Any past time resets
			// the picker to "now" with type 0 and no delete icon.
			if (reminderTime < System.currentTimeMillis()) {
				typeIndex = 0;
				reminderTime = System.currentTimeMillis();
				reminderSet = 0;
			} else {
				reminderSet = 1;
			}

		} else {
			String[] columns = new String[]{
					"inte07",
					"inte06"
			};

			Cursor c = database.queryL003ById(columns, entryId);
			if (c.moveToFirst()) {
				typeIndex = c.getInt(0);
				reminderTime = c.getLong(1);
				eventTime = -1;
			}
			c.close();

			if (reminderTime < System.currentTimeMillis()) {
				typeIndex = 0;
				reminderTime = System.currentTimeMillis();
				reminderSet = 0;
			} else {
				reminderSet = 1;
			}
		}
	}

	public int applyReminder(int op, long id, int entryType, int typeId, long reminderTime) {
		if (MyApp.debugMode) {
			Log.e("AlarmPickr", "mExtraEntryType: " + this.entryType);
		}

		// Entry types 0 and 2 store into L001; every other type stores into L003.
		if (entryType == 0 || entryType == 2) {
			database.updateL001Inte03Inte04(id, typeId, reminderTime);
		} else {
			database.updateL003Inte06Inte07(id, typeId, reminderTime);
		}

		String alertText;
		// Any op other than 0 cancels. typeId must be a valid index into scheduler.reminderTypes,
		// because the toast text reads it.
		if (op == 0) { // set reminder
			scheduler.scheduleAlarm(id, entryType, reminderTime);

			String time = DateUtils2.formatDateTime(this, reminderTime,
					MyApp.dateFormatIndex, MyApp.timeFormatIndex,
					"E", "h:mm",
					false, true, true);

			alertText = getString(R.string.share_m_alarm_reminder_set) + "\n"
					+ scheduler.reminderTypes[typeId] + ": " + time;

		} else { // cancel reminder
			scheduler.cancelAlarm(id, entryType);
			alertText = getString(R.string.share_m_alarm_reminder_cancelled);
		}

		Toast.makeText(this, alertText, Toast.LENGTH_SHORT).show();

		return 0;
	}


}
