package com.britenex.torlerix.mod.alarm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;
import com.torlerix.ListEntry;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;
import com.britenex.torlerix.mod.task.ListTaskItem;
import com.britenex.torlerix.trial.DemoFolderStore;
import com.britenex.share.mod.keyguard.KeyguardUtil;
import com.britenex.share.mod.wakelock.AlertScreenLock;
import com.britenex.share.utils.DateUtils2;

import java.io.IOException;

//.///
// -- AlarmAlert
/////

public class AlarmAlert extends AppCompatActivity {

	/**
	 * Audio stops after ONE_MIN (60000 ms), or after THIRTY_SECONDS (30000 ms) in debug mode.
	 * Vibration stops after half of each: 30000 ms, or 15000 ms in debug mode.
	 */
	private static final long ONE_MIN = 1 * 60 * 1000;
	private static final long THIRTY_SECONDS = 30 * 1000;

	// vars - ui
	private TextView timeView, messageView;
	private ImageView iconView;

	// vars - sound & vibration
	private Vibrator vibrator;
	MediaPlayer mediaPlayer;

	// vars - trigger
	private AudioManager audioManager;
	/**
	 * 0 means no alert, 1 means sound and 2 means vibration. triggerAlarm sets it and onPause
	 * reads it again to decide what to stop.
	 */
	private int alertType;
	private String alertText;
	private String alarmSoundUri;
	private boolean silentMode;

	private Runnable alarmRunnable;
	private Runnable vibrationRunnable;

	// vars - internal
	private long alertId;
	private int entryType;
	/**
	 * These flags turn stopAudio and stopVibration into no-ops when nothing was started, so they
	 * can run before every play and again in onPause.
	 */
	private boolean alarmPlaying = false;
	private boolean vibrationPlaying = false;

	// vars - preferences
	private SharedPreferences prefs;

	// vars - logger
	DemoFolderStore logger;

	// vars - handlers
	private Handler handler = new AlarmAlertHandler(this);
	
	//===============================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		logger = new DemoFolderStore(0);
		logger.writeLine("");
		// This reads the id straight from the intent, so it logs 0 when the extra is missing.
		logger.writeLine("ALR: id." + getIntent().getLongExtra("mExtraId", 0) + " Job started");

		KeyguardUtil.initKeyguardManager(this);

		// Get the data intent info
		Bundle extras = getIntent().getExtras();
		// Without extras, alertId and entryType stay 0 and alertText stays null. With entryType 0,
		// openEntry goes to ListEntry.
		if (extras != null) {
			alertId = extras.getLong("mExtraId");
			entryType = extras.getInt("mExtraEntryType");
			alertText = extras.getString("mExtraAlertText");
		}

		// -- Prefs
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

		// Ensures key presses is automatically routed to the alarm stream
		setVolumeControlStream(AudioManager.STREAM_ALARM);

		// Create layout
		initViews();

		// Load variables from preferences
		loadPreferences();

		setupHandler();

		// Format current time
		String mDateText = DateUtils2.formatDateTime(System.currentTimeMillis());

		// Update text displays
		timeView.setText(mDateText);
		messageView.setText(alertText);

		// This must follow initViews and loadPreferences, because triggerAlarm reads silentMode
		// and alarmSoundUri.
		triggerAlarm();
	}

	//===============================================
	
	public void onResume () {
		logger.writeLine("ALR: onResume");
		super.onResume();
	}

	////////
	// -- triggerAlarm
	//////

	public void triggerAlarm() 
	{
		// Code to set the alarm trigger
		alertType = 0;

		// The silent-mode preference overrides the ringer, so the sound plays even when the ringer
		// is silent or on vibrate.
		if (silentMode) {
			// Always play the alarm sound when enabled for silent mode
			alertType = 1;
		} else {
			// The ringer mode decides the alert: silent gives 0, vibrate gives 2 and normal gives
			// 1. Any other value leaves 0.
			switch (audioManager.getRingerMode()) {
			case AudioManager.RINGER_MODE_SILENT:
				alertType = 0;
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				alertType = 2;
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				alertType = 1;
				break;
			}
		}

		logger.writeLine("ALR: triggerAlarm. mAlertType: " + alertType);

		// Code to set the alarm behavior
		switch (alertType) {
		case 1: {
			this.playAudio();

			// Constructs alarmRunnable
			createAlarmRunnable();
			handler.removeCallbacks(alarmRunnable);

			/**
			 * Enqueues alarmRunnable to stop the audio after a timeout.
			 */
			if (MyApp.debugMode)
				handler.postDelayed(alarmRunnable, THIRTY_SECONDS); // 0.5min
			else
				handler.postDelayed(alarmRunnable, ONE_MIN); // 1min

			break;
		}
		case 2: {
			this.playVibration();

			// Constructs vibrationRunnable
			createVibrationRunnable();
			handler.removeCallbacks(vibrationRunnable);

			/**
			 * Enqueues vibrationRunnable to stop the vibration after a timeout.
			 */
			if (MyApp.debugMode)
				handler.postDelayed(vibrationRunnable, THIRTY_SECONDS / 2); // 15s
			else
				handler.postDelayed(vibrationRunnable, THIRTY_SECONDS); // 30s

			break;
		}
		default:
			break;
		}

		// The keyguard is suppressed and the screen lock taken for every alertType, including 0.
		// onPause undoes both.
		KeyguardUtil.suppressKeyguard(this);
		AlertScreenLock.acquire(this);
	}

	@Override
	public void onPause() {

		super.onPause();
		
		logger.writeLine("ALR: onPause");

		// Leaving the screen for any reason stops whatever triggerAlarm started, and drops its
		// pending timeout.
		switch (alertType) {
		case 1:
			/**
			 * Remove the alarmRunnable from the message queue so it won't be run again.
			 */
			handler.removeCallbacks(alarmRunnable);
			stopAudio();
			break;
		case 2:
			/**
			 * Remove the vibrationRunnable from the message queue so it won't be
			 * run again.
			 */
			handler.removeCallbacks(vibrationRunnable);
			stopVibration();
			break;
		default:
			break;
		}

		KeyguardUtil.restoreKeyguard();
		AlertScreenLock.release();
	}

	@Override
	public void onBackPressed() {
		// Back finishes without snoozing or saving anything. onPause still stops the sound or
		// vibration.
		finish();
	}

	@Override
	public void onDestroy() {
		logger.writeLine("ALR: onDestroy");
		super.onDestroy();
	}

	//===============================================
	
	/////
	// -- Initialize UI
	/////

	public void initViews() {

		setContentView(R.layout.mod_alarm_splash);

		iconView = (ImageView) findViewById(R.id.iv_01);
		timeView = (TextView) findViewById(R.id.tv_time);
		messageView = (TextView) findViewById(R.id.tv_text);

		Button dismissButton = (Button) findViewById(R.id.inc202_bt_03);
		Button viewButton = (Button) findViewById(R.id.inc202_bt_02);
		Button snoozeButton = (Button) findViewById(R.id.inc202_bt_01);

		iconView.setImageResource(R.drawable.torlerix_icon);
		snoozeButton.setText(R.string.share_m_alarm_snooze);
		viewButton.setText(R.string.share_m_alarm_view);
		dismissButton.setText(R.string.share_m_alarm_dismiss);

		dismissButton.setOnClickListener(new AlarmAlertDismissListener(this));
		viewButton.setOnClickListener(new AlarmAlertViewListener(this));
		snoozeButton.setOnClickListener(new AlarmAlertSnoozeListener(this));
	}

	//===============================================
	
	/////
	// -- User actions
	/////

	final void snooze() {
		// The preference holds a string index into AlarmScheduler.SNOOZE_INTERVALS. The default
		// "1" picks the second entry. A non-numeric value throws NumberFormatException.
		int snoozeIndex = Integer.parseInt(prefs.getString("alarm_snooze_interval", "1"));

		// Calculate the next reminder alert time
		long nextReminderTime = System.currentTimeMillis() + AlarmScheduler.SNOOZE_INTERVALS[snoozeIndex];

		long id = this.alertId;
		int type = this.entryType;
		AlarmScheduler scheduler = new AlarmScheduler(this);
		// The alarm is scheduled and saved with the same time, so the database matches the pending
		// alarm.
		scheduler.scheduleAlarm(id, type, nextReminderTime);

		this.saveAlarm(id, type, nextReminderTime);

		Toast.makeText(this, "Snooze set", Toast.LENGTH_SHORT).show();

		// In this format "kk" gives the hour as 1 to 24.
		logger.writeLine("ALR: Snooze @ " + DateFormat.format("MM/dd kk:mm", nextReminderTime));
	}

	//===============================================
	
	/////
	// -- Audible alarm -- sound
	/////

	// -- trigger
	
	private void createAlarmRunnable() {
		alarmRunnable = new DismissAlarmRunnable(this);
	}

	// -- audio

	/**
	 * Play alarm content
	 */
	private void playAudio() {
		logger.writeLine("ALR: playAudio. mPrefAlarmSound: " + alarmSoundUri);

		// Any earlier player is stopped and released before a new one is created.
		stopAudio();

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
		mediaPlayer.setOnErrorListener(new AlarmAlertErrorListener(this));

		// Throwable catches a bad URI, a missing file or a failed prepare. All of these fall back
		// to the default alarm ringtone.
		try {
				mediaPlayer.setDataSource(this, Uri.parse(alarmSoundUri));
				startAlarmSound(mediaPlayer);
				if (MyApp.debugMode)
					Log.e("AlarmAlert", "Using the normal ringtone");

		} catch (Throwable ex) {
			if (MyApp.debugMode)
				Log.v("AlarmAlert", "Using the fallback ringtone" + ex.toString());
			logger.writeLine("ALR: Error while playing audio 2");

			// The alarmSoundUri is present, but there's something wrong with
			// it.
			// Fall back to the default alarm ringtone.
			try {
				// reset returns the player to idle, which setDataSource needs before it can be
				// called again.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
				startAlarmSound(mediaPlayer);
			} catch (Exception ex2) {
				// Failed once more in a row.
				logger.writeLine("ALR: Error while playing audio 3");
			}
		}

		// Init logic
		alarmPlaying = true;
	}

	/**
	 * Stop playing audio
	 */
	public void stopAudio() {
		logger.writeLine("ALR: stopAudio. mAlarmPlaying: " + alarmPlaying);

		/**
		 * Return since no audio is playing
		 */
		if (!alarmPlaying)
			return;

		// Init logic
		alarmPlaying = false;

		// The field is cleared after release so a released player is never touched again.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Start the alarm looping on the alarm audio stream.
	 */
	private void startAlarmSound(MediaPlayer mp) throws IOException {
		logger.writeLine("ALR: startAlarm");

		mp.setAudioStreamType(AudioManager.STREAM_ALARM);
		// The sound loops until the timeout runnable runs or onPause stops it.
		mp.setLooping(true);
		mp.prepare();
		mp.start();
	}
	
	//===============================================
	
	/////
	// -- Audible alarm -- vibration
	/////

	// -- trigger
	
	/** Runnable which stops vibrating after the timeout occurs. */
	private void createVibrationRunnable() {
		vibrationRunnable = new DismissVibrationRunnable(this);
	}
	
	// -- play/stop
	
	/** Play vibration pattern */
	private void playVibration() {
		logger.writeLine("ALR: playVibration");
		stopVibration();

		// The pattern alternates off and on times: no wait, then 1000 ms on and 1000 ms off.
		// Repeat index 2 keeps cycling from pattern[2] until cancel.
		long[] pattern = { 0, 1000, 1000, 1000, 1000, 1000 };
		vibrator.vibrate(pattern, 2);

		// Init logic
		vibrationPlaying = true;
	}

	/**
	 * Stop playing vibration pattern.
	 */
	public void stopVibration() {
		logger.writeLine("ALR: stopVibration. mVibrationPlaying: " + vibrationPlaying);

		/**
		 * Return since no vibration is playing
		 */
		if (!vibrationPlaying)
			return;

		// Init logic
		vibrationPlaying = false;

		if (vibrator != null) {
			logger.writeLine("ALR: id." + alertId + " Stopping vibration");
			vibrator.cancel();
		}
	}
	//===============================================
	
	/////
	// -- Preferences
	/////

	public void loadPreferences() {
		this.silentMode = prefs.getBoolean("alarm_in_silent_mode", false);
		// The default URI points at the system alarm sound setting.
		this.alarmSoundUri = prefs.getString("alarm_alarm_ring_type", "content://settings/system/alarm_alert");
	}

	//===============================================
	
	/////
	// -- Extra actions
	/////

	public void openEntry() {
		// Type 0 opens ListEntry and type 1 opens ListTaskItem, each under its own extra key.
		// Other types do nothing.
		if (entryType == 0) {
			Intent intent = new Intent(this, ListEntry.class);
			intent.putExtra("mExtraSheetId", alertId);
			startActivity(intent);

		} else if (entryType == 1) {
			Intent intent = new Intent(this, ListTaskItem.class);
			intent.putExtra("mSelectedHeaderId", alertId);
			startActivity(intent);
		}
	}
	
	//===============================================
	
	/////
	// -- Database actions
	/////

	public void saveAlarm(long aId, int aType, long aTime) {

		// The branch tests the field entryType, not aType. snooze passes the same value, so they
		// agree there.
		DBAdapter dbHelper = new DBAdapter(this);

		dbHelper.open();

		// Reschedule reminder.
		if (entryType == 0) {

			dbHelper.updateL001Inte03Inte04(aId, 1, aTime);

		} else if (entryType == 1) {

			dbHelper.updateL003Inte06Inte07(aId, 1, aTime);
		}

		dbHelper.close();
	}
	
	//===============================================
	
	public void setupHandler() {
	}

	//===============================================
}
