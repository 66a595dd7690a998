/*
 * Schedules and cancels one-shot wakeup alarms that broadcast an action chosen by entry type and
 * carry the entry id, and opens the alarm picker screen for an entry. scheduleAlarm and
 * cancelAlarm build the same action and request code, so a cancel matches the PendingIntent that
 * an earlier schedule registered.
 */
package com.britenex.torlerix.mod.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.MyApp;

public class AlarmScheduler {

	/**
	 * Snooze delays in milliseconds, five entries from one to thirty minutes.
	 */
	public static final long[] SNOOZE_INTERVALS={
		DateUtils.MINUTE_IN_MILLIS*1,
		DateUtils.MINUTE_IN_MILLIS*5,
		DateUtils.MINUTE_IN_MILLIS*10,
		DateUtils.MINUTE_IN_MILLIS*20,
		DateUtils.MINUTE_IN_MILLIS*30
	};

	/**
	 * Offsets in milliseconds, nine entries from zero up to three hours.
	 */
	public static final long[] REMINDER_OFFSETS={
		0L,
		DateUtils.MINUTE_IN_MILLIS*10,
		DateUtils.MINUTE_IN_MILLIS*15,
		DateUtils.MINUTE_IN_MILLIS*20,
		DateUtils.MINUTE_IN_MILLIS*30,
		DateUtils.MINUTE_IN_MILLIS*45,
		DateUtils.HOUR_IN_MILLIS*1,
		DateUtils.HOUR_IN_MILLIS*2,
		DateUtils.HOUR_IN_MILLIS*3,
	};

	/**
	 * Broadcast actions indexed by entry type; entryType passed to scheduleAlarm or cancelAlarm
	 * must be 0, 1 or 2, or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] ALARM_ACTIONS={
		"com.britenex.formsxpressdemo.ACTION_ALARM_ENTR",
		"com.britenex.formsxpressdemo.ACTION_ALARM_TASK",
		"com.britenex.formsxpressdemo.ACTION_ALARM_SRCH"
	};

	public static final int[] NOTIFICATION_ICONS={
		R.drawable.ic_tiny_notif,
		R.drawable.ic_tiny_alarm
	};

	public Context _context;
	public String[] minuteDescriptions;
	public String[] reminderTypes;

	/**
	 * Both string arrays are loaded from resources once, here; the context must be an Activity if
	 * showAlarmPicker will be called, since that method casts it.
	 */
	public AlarmScheduler(Context context){
		_context=context;
		minuteDescriptions=_context.getResources().getStringArray(R.array.shr_m_alarm_reminder_min_desc);
		reminderTypes=_context.getResources().getStringArray(R.array.shr_m_alarm_reminder_type);
	}

	public void showAlarmPicker(long extraId,int entryType){
		Intent intent=new Intent();
		intent.setClass(_context, AlarmPickr.class);
		intent.putExtra("mExtraId",extraId);
		intent.putExtra("mExtraEntryType",entryType);
		((Activity)_context).startActivity(intent);
	}


	public void scheduleAlarm(long extraId,int entryType,long trigger){
		AlarmManager am=(AlarmManager) _context.getSystemService(_context.ALARM_SERVICE);
		Intent intent=new Intent();
		intent.setAction(ALARM_ACTIONS[entryType]);
		intent.putExtra("mExtraId", extraId);
		// The request code is the low 32 bits of the id, e.g. 4294967297 (2^32+1) gives 1, the
		// same as id 1.
		int rc=(int)extraId;
		// FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras, so
		// scheduling the same id and type again moves the existing alarm instead of adding a
		// second one.
		PendingIntent pintent=PendingIntent.getBroadcast(_context, rc, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, trigger, pintent);

		if(MyApp.debugMode){Log.e("Reminder","Alarm set for "+rc+", "+ALARM_ACTIONS[entryType]);}
	}

	public void cancelAlarm(long extraId,int entryType){
		AlarmManager am=(AlarmManager) _context.getSystemService(_context.ALARM_SERVICE);
		Intent intent=new Intent();
		intent.setAction(ALARM_ACTIONS[entryType]);
		intent.putExtra("mExtraId", extraId);
		int rc=(int)extraId;
		// Rebuilds the same action and request code as scheduleAlarm so that AlarmManager.cancel
		// finds the registered alarm; extras take no part in that match.
		PendingIntent pintent=PendingIntent.getBroadcast(_context, rc, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pintent);
		if(MyApp.debugMode){Log.e("Reminder","Alarm cancelled for "+rc+", "+ALARM_ACTIONS[entryType]);}

	}


}
