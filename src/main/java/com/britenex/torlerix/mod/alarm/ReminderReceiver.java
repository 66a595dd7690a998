/*
 * Broadcast receiver that fires stored reminders and re-registers them after a reboot. onReceive
 * picks the action. Entry alarms read an L001 row and task alarms read an L003 row; type 0 posts a
 * notification, and type 1 wakes the device and starts AlarmAlert. After firing, the row's
 * reminder columns are zeroed, so each reminder fires only once. On boot, active entries and tasks
 * are passed back to AlarmScheduler. The fields are reset on every onReceive and shared by the
 * handler methods, mainly for the scheduler and log lines.
 */
package com.britenex.torlerix.mod.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.britenex.formsxpressdemo.R;
import com.britenex.share.mod.wakelock.AlertWakeLock;
import com.britenex.share.utils.LogWriter;
import com.torlerix.ListEntry;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;
import com.torlerix.data.NotificationHelper;
import com.britenex.torlerix.mod.task.ListTaskItem;

public class ReminderReceiver extends BroadcastReceiver {
	private Context context;
	private String actionName;
	private LogWriter logger;
	private AlarmScheduler scheduler;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		scheduler = new AlarmScheduler(context);
		logger = new LogWriter(MyApp.demoDataDir);
		// The default name is the text after the last dot of the action. The branches below
		// overwrite it, and it is only used in log lines.
		actionName = intent.getAction().substring(intent.getAction().lastIndexOf(".") + 1);

		// Entry reminders
		if (intent.getAction().equals("com.britenex.formsxpressdemo.ACTION_ALARM_ENTR")) {
			actionName = "SINGLE_RMNDR";
			handleEntryAlarm(intent);

			// Task reminders
		} else if (intent.getAction().equals("com.britenex.formsxpressdemo.ACTION_ALARM_TASK")) {
			actionName = "SINGLE_TMNDR";
			handleTaskAlarm(intent);

			// Reboot
		} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			// Entries are rescheduled with type 0 and tasks with type 1, matching the entry types
			// AlarmPickr uses.
			actionName = "SYSTEM_REBOOT";
			rescheduleEntries();
			rescheduleTasks();

			// Date change
		} else if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
			// Only the log name is set here; nothing is rescheduled.
			actionName = "DATE_CHANGED";
		}
	}

	public void handleTaskAlarm(Intent intent) {
		logger.logTo(0, "RCV: Job request " + actionName);

		// Without extras, id stays -1. The query then finds no row, and the check below stops
		// processing.
		long id = -1;
		Bundle extras = intent.getExtras();
		if (extras != null) {
			id = extras.getLong("mExtraId");
		}

		logger.logTo(0, "RCV: id." + id + " Processing t-rmnd.");

		String alertText = "";
		int reminderType = -1;
		long reminderTime = 0;

		String[] columns = new String[]{
				"text01",
				"inte07",
				"inte06"
		};

		DBAdapter mDatabase = new DBAdapter(context);
		mDatabase.open();

		Cursor c = mDatabase.queryL003ById(columns, id);

		if (c.moveToFirst()) {
			alertText = c.getString(0);
			reminderType = c.getInt(1);
			reminderTime = c.getLong(2);
		}

		// The defaults of -1 and 0 also catch a missing row. A row already zeroed after firing, or
		// by a cancel, stops here as well.
		if (reminderType < 0 || reminderTime <= 0) {
			logger.logTo(0, "RCV: id." + id + " No event found. stop here");
			c.close();
			mDatabase.close();
			return;
		}

		if (reminderType == 0) {
			Intent entryIntent = new Intent(context, ListTaskItem.class);
			entryIntent.putExtra("mSelectedHeaderId", id);

			// The id is offset by 10000 so that task notifications do not collide with entry
			// notifications, which use the raw id, as long as ids stay below 10000.
			new NotificationHelper(context).showNotification(
					(int) (10000 + id), (int) id, entryIntent,
					R.drawable.notif_letter_fx, "Forms Xpress notification",
					"FX. Task list",
					alertText, true);

		} else if (reminderType == 1) {
			// The device is woken and the screen turned on before the alert activity starts.
			// DismissAlarmRunnable and DismissVibrationRunnable release these locks.
			AlertWakeLock.acquire(context);
			AlertWakeLock.acquireScreen(context);

			// Asks the system to close open system dialogs, such as the notification shade, so the
			// alert is not hidden behind them.
			Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			context.sendBroadcast(closeDialogs);

			Intent alertIntent = new Intent(context, AlarmAlert.class);
			alertIntent.putExtra("mExtraId", id);
			alertIntent.putExtra("mExtraEntryType", 1);
			alertIntent.putExtra("mExtraAlertText", alertText);
			// started from a receiver, so it needs its own task
			alertIntent.setFlags
					(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_NO_USER_ACTION);

			context.startActivity(alertIntent);
		}

		// Runs for any reminder type, including types other than 0 and 1. It clears the reminder,
		// so a repeated broadcast for this id stops at the check above.
		mDatabase.updateL003Inte06Inte07(id, 0, 0);
		logger.logTo(0, "RCV: id." + id + " Job triggered");
		c.close();
		mDatabase.close();
	}

	public void rescheduleTasks() {
		logger.logTo(0, "RCV: Job request " + actionName);

		String[] columns = new String[]{
				"_id",
				"inte06"
		};

		DBAdapter mDatabase = new DBAdapter(context);
		mDatabase.open();

		// Each returned row supplies an id and its stored reminder time, which is handed to the
		// scheduler as it stands.
		Cursor c = mDatabase.queryL003ActiveByInte05(columns, 0);

		int count = c.getCount();
		long id, time;

		if (count == 0) {
			logger.logTo(0, "RCV: No taskl to schdl. stop here.");

		} else {
			// Rows are visited by position from 0 to count - 1, with one alarm scheduled for each.
			for (int i = 0; i < count; i++) {
				c.moveToPosition(i);
				id = c.getLong(0);
				time = c.getLong(1);

				scheduler.scheduleAlarm(id, 1, time);

				logger.logTo(0, "RCV: schdl t-notif." + id + " @" + DateFormat.format("MM/dd kk:mm", time));
			}
		}

		c.close();
		mDatabase.close();
	}

	public void handleEntryAlarm(Intent intent) {
		logger.logTo(0, "RCV: Job request " + actionName);

		long id = -1;
		Bundle extras = intent.getExtras();
		if (extras != null) {
			id = extras.getLong("mExtraId");
		}

		logger.logTo(0, "RCV: id." + id + " Processing e-rmnd.");

		String entryName = "";
		String entryDesc = "";
		int reminderType = -1;
		long reminderDate = 0;

		String[] columns = new String[]{
				"text01",
				"text02",
				"inte03",
				"inte04"
		};

		DBAdapter mDatabase = new DBAdapter(this.context);
		mDatabase.open();

		// Reads the entry's name, description, reminder type and reminder time by id. With no
		// extras the id is -1 and no row is found.
		Cursor cursor = mDatabase.queryL001ById(columns, id);

		if (cursor.moveToFirst()) {
			entryName = cursor.getString(0);
			entryDesc = cursor.getString(1);
			reminderType = cursor.getInt(2);
			reminderDate = cursor.getLong(3);
		}

		// Same stop rule as for tasks: no row, or a reminder already cleared to time 0.
		if (reminderType < 0 || reminderDate <= 0) {
			logger.logTo(0, "RCV: id." + id + " No event found. stop here");
			cursor.close();
			mDatabase.close();
			return;
		}
		if (reminderType == 0) {
			Intent entryIntent = new Intent(this.context, ListEntry.class);
			entryIntent.putExtra("mExtraSheetId", id);

			// The notification id is the raw entry id, and tapping the notification opens the
			// entry in ListEntry.
			new NotificationHelper(context).showNotification(
					(int) id, (int) id, entryIntent, R.drawable.notif_letter_fx,
					"Forms Xpress notification", entryName, entryDesc, true);

		} else if (reminderType == 1) {
			AlertWakeLock.acquire(context);
			AlertWakeLock.acquireScreen(context);

			Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			context.sendBroadcast(closeDialogs);

			// The full-screen alert shows the name and the description separated by a blank line.
			String alertText = entryName + "\n\n" + entryDesc;

			Intent alertIntent = new Intent(context, AlarmAlert.class);
			alertIntent.putExtra("mExtraId", id);
			alertIntent.putExtra("mExtraEntryType", 0);
			alertIntent.putExtra("mExtraAlertText", alertText);
			// started from a receiver, so it needs its own task
			alertIntent.setFlags
					(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_NO_USER_ACTION);

			context.startActivity(alertIntent);
		}

		// Zeroes inte03/inte04 so the entry reminder fires only once.
		mDatabase.updateL001Inte03Inte04(id, 0, 0);
		logger.logTo(0, "RCV: id." + id + " Job triggered");
		cursor.close();
		mDatabase.close();
	}

	public void rescheduleEntries() {
		logger.logTo(0, "RCV: Job request " + actionName);

		String[] columns = new String[]{
				"_id",
				"inte04"
		};

		DBAdapter mDatabase = new DBAdapter(context);
		mDatabase.open();

		// Each returned row supplies an entry id and its stored reminder time, which is scheduled
		// as entry type 0.
		Cursor c = mDatabase.queryL001Active(columns);
		int count = c.getCount();
		long id, time;

		if (count == 0) {
			logger.logTo(0, "RCV: No event to schdl. stop here.");

		} else {
			for (int i = 0; i < count; i++) {
				c.moveToPosition(i);
				id = c.getLong(0);
				time = c.getLong(1);

				scheduler.scheduleAlarm(id, 0, time);
				logger.logTo(0, "RCV: schdl e-notif." + id + " @" + DateFormat.format("MM/dd kk:mm", time));
			}
		}

		c.close();
		mDatabase.close();
	}
}
