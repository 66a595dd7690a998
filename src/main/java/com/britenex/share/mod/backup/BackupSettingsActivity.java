/*
 * Abstract settings screen for automatic backups: interval, number of scheduled backups kept,
 * on/off switch and an online Dropbox mode. onResume loads the preferences into fields and
 * widgets. The dialog listeners in this package call back into onIntervalSelected and
 * onOnlineModeSelected. onPause always saves the count, and saves the enabled flag and interval
 * only when they differ from the loaded values, after which it calls the subclass's
 * onSettingsChanged. The online mode is committed as soon as it is picked, and a nonzero mode
 * without an authorized Dropbox link opens the link dialog instead.
 */
package com.britenex.share.mod.backup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.app.share.ArrayIds;
import com.app.share.BaseApplication;
import com.app.share.ShareStrings;
import com.app.share.ViewIds;
import com.app.share.LayoutIds;
import com.britenex.share.mod.api.dropbox.DropboxClient;
import com.britenex.share.utils.FormatUtils;

/**
 * Provides UI for the configuration of auto backup.
 */

public abstract class BackupSettingsActivity extends AppCompatActivity
{
	protected static final int DIALOG_LINK_DROPBOX = 0;

	/** Texts for the online modes */
	private String[] onlineModeLabels;

	/** Selected online backup mode */
	protected int onlineMode;

	/** Selected backup interval key */
	protected String interval;

	/** Keys for the interval preference */
	public String[] intervalKeys;

	/** Labels for the interval button */
	public String[] intervalValues;

	/** Saved backup frequency option */
	private String savedInterval;

	/** Use the backup on this interval? */
	protected boolean backupEnabled;

	/** Saved backup enabled option */
	private boolean savedEnabled;

	/**
	 * Stored under key_backup_count, the same key BackupFileInfo.removeOldBackups reads. There, 0
	 * or less means no scheduled backups are deleted.
	 */
	protected int backupCount;

	/** Whether Dropbox access is active */
	protected boolean dropboxActive;

	DropboxClient onlineBackupApi;

	protected SharedPreferences prefs;

	protected SharedPreferences.Editor prefsEditor;

	private TextView onlineHintView;

	private Button intervalButton, onlineButton;

	private EditText backupCountInput;

	private Switch enabledSwitch;

	/**
	 * Indexed by onlineMode, so it holds one entry for each mode from 0 to 2.
	 */
	private int[] onlineInstructionIds = {
			ShareStrings.share_m_autobackup_online_backup_instr0,
			ShareStrings.share_m_autobackup_online_backup_instr1,
			ShareStrings.share_m_autobackup_online_backup_instr2 };
	/**
	 * Both default to true and may be overridden by intent extras in onCreate.
	 */
	private boolean includePhoto = true;
	private boolean enableOnline = true;
	Toolbar toolbar;

	/**
	 * Create UI and initiate data.
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate( Bundle b )
	{
		super.onCreate( b );

		Bundle extra = getIntent().getExtras();
		if ( extra != null )
		{
			// Extras are read first because includePhoto decides below which label array is
			// loaded.
			enableOnline = extra.getBoolean( "mExtraEnableOnline", true );
			includePhoto = extra.getBoolean( "mExtraIncludePhoto", true );
		}

		onlineBackupApi = new DropboxClient( this );

		prefs = PreferenceManager.getDefaultSharedPreferences( this );
		prefsEditor = prefs.edit();

		intervalKeys = getResources().getStringArray( ArrayIds.shr_m_backup_interval_key );
		intervalValues = getResources().getStringArray( ArrayIds.shr_m_backup_interval_val );

		if ( includePhoto )
			onlineModeLabels = getResources().getStringArray( ArrayIds.shr_m_backup_online2 );
		else
			onlineModeLabels = getResources().getStringArray( ArrayIds.shr_m_backup_online );

		initViews();
		findViewById( ViewIds.ll_00 ).requestFocus();
	}

	@Override
	protected void onResume()
	{
		// Also resets savedInterval and savedEnabled, the baseline onPause compares against.
		loadPrefs();

		// DropboxLinkListener sets both the mode and the active flag before it leaves for
		// authentication, so on return this calls processAuth.
		if ( onlineMode > 0 )
		{
			if ( dropboxActive )
				onlineBackupApi.processAuth();
		}

		// The stored interval key is parsed into an index into intervalValues, so keys must be
		// numeric strings matching label positions.
		int index = FormatUtils.parseIntOrZero( interval );
		intervalButton.setText( intervalValues[index] );
		onlineButton.setText( onlineModeLabels[onlineMode] );
		onlineHintView.setText( Html.fromHtml( getString( onlineInstructionIds[onlineMode] ) ) );
		// A count of 0 or less shows an empty field, and onPause parses the field back into the
		// count.
		String cnt = backupCount > 0 ? backupCount + "" : "";
		backupCountInput.setText( cnt );
		enabledSwitch.setChecked( backupEnabled );

		super.onResume();
	}// onResume()

	@Override
	protected void onPause()
	{
		// The count is taken from the field and committed on every pause, whether or not it
		// changed.
		backupCount = FormatUtils.parseIntOrZero( backupCountInput.getText().toString() );

		prefsEditor.putInt( "key_backup_count", backupCount );
		prefsEditor.commit();

		backupEnabled = enabledSwitch.isChecked();
		// For example, if "1" was loaded and the user picked key "2", this branch commits both
		// values and calls onSettingsChanged. An unchanged screen skips it.
		if ( backupEnabled != savedEnabled || !savedInterval.equals( interval ) )
		{
			prefsEditor.putBoolean( "backup_enabled", backupEnabled );
			prefsEditor.putString( "backup_interval", interval );
			prefsEditor.commit();

			onSettingsChanged();

		}

		if ( BaseApplication.debugMode )
			Log.e( "PrefBackupConfig", "Time, Online, Enabled: " + interval
					+ ", " + onlineMode + ", " + backupEnabled );

		super.onPause();
	}// onPause()

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Runs after the new enabled flag and interval have been committed.
	 */
	public abstract void onSettingsChanged();

	@Override
	public void onSaveInstanceState( Bundle outState )
	{
		super.onSaveInstanceState( outState );
	}

	@Override
	public void onRestoreInstanceState( Bundle savedInstanceState )
	{
		super.onRestoreInstanceState( savedInstanceState );
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );

	} // onConfigurationChanged( Configuration newConfig )

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		super.onCreateOptionsMenu( menu );
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu( Menu menu )
	{
		super.onPrepareOptionsMenu( menu );
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		boolean result = true;

		switch ( item.getItemId() )
		{
			case android.R.id.home:
				onBackPressed();
				break;

			default:
				result = super.onOptionsItemSelected( item );
				break;
		}

		return result;
	}

	/**
	 * Load preferences into GUI.
	 */
	public void loadPrefs()
	{
		// Defaults: interval key "1", online mode 0, backup off, count 10 (the same default
		// removeOldBackups uses) and Dropbox inactive.
		interval = prefs.getString( "backup_interval", "1" );
		onlineMode = prefs.getInt( "key_backup_online1", 0 );

		backupEnabled = prefs.getBoolean( "backup_enabled", false );

		backupCount = prefs.getInt( "key_backup_count", 10 );
		dropboxActive = prefs.getBoolean( "key_dropbox_access_active", false );

		savedInterval = interval;
		savedEnabled = backupEnabled;

		// A stored mode can be larger than the current label array allows, for example when photos
		// are excluded. If the stored mode is 2 and only two labels exist, it becomes 1 and is
		// written back.
		if ( onlineMode >= onlineModeLabels.length )
		{
			onlineMode = onlineModeLabels.length - 1;
			prefsEditor.putInt( "key_backup_online1", onlineMode );
			prefsEditor.commit();
		}
	}// loadPrefs()

	/**
	 * Called through showDialog. Only DIALOG_LINK_DROPBOX builds a dialog, and any other id
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog( final int id )
	{
		Dialog dialog = null;

		switch ( id )
		{
			case DIALOG_LINK_DROPBOX:
				dialog = createDropboxDialog();
				break;

			default:
				break;
		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog( final int id, final Dialog dialog )
	{
	}

	/**
	 * The Link button hands off to DropboxLinkListener, and Cancel leaves the online mode as it
	 * was.
	 */
	public AlertDialog createDropboxDialog()
	{
		return new AlertDialog.Builder( this )
				.setTitle( "Dropbox" )
				.setMessage( ShareStrings.share_m_autobackup_dropbox_link )
				.setPositiveButton( ShareStrings.share_link, new DropboxLinkListener( this ) )
				.setNegativeButton( ShareStrings.share_cancel, null )
				.create();
	}

	/* Initialize GUI */
	public void initViews()
	{
		// The layout must be set before the toolbar and widget lookups below.
		setContentView( LayoutIds.shr_pref_auto_backup_conf_02 );

		initToolbar();

		onlineHintView = (TextView) findViewById( ViewIds.tv_02 );
		intervalButton = (Button) findViewById( ViewIds.bt_01 );
		onlineButton = (Button) findViewById( ViewIds.bt_02 );
		backupCountInput = (EditText) findViewById( ViewIds.et_01 );
		enabledSwitch = (Switch) findViewById( ViewIds.sw_01 );

		intervalButton.setOnClickListener( new IntervalButtonListener( this ) );

		// With online backup disabled, the whole online row is hidden and its button gets no
		// listener.
		if ( enableOnline )
		{
			onlineButton.setOnClickListener( new OnlineButtonListener( this ) );
		}
		else
		{
			findViewById( ViewIds.ll_online ).setVisibility( View.GONE );
		}

	} // initViews()

	public void initToolbar()
	{
		toolbar = (Toolbar) findViewById( ViewIds.toolbar );
		setSupportActionBar( toolbar );

		android.support.v7.app.ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled( false );
		ab.setHomeButtonEnabled( false );

		setTitle( ShareStrings.share_m_autobackup_settings );
	}// initToolbar()

	public void onIntervalSelected( int which )
	{
		// which is the position in the dialog list, mapped through intervalKeys to the stored key.
		// The change stays in the field until onPause saves it.
		interval = intervalKeys[which];
		int index = FormatUtils.parseIntOrZero( interval );
		intervalButton.setText( intervalValues[index] );
	} // onIntervalSelected()

	public void onOnlineModeSelected( int mode )
	{
		// Mode 0 needs no Dropbox link, so it is applied and committed at once.
		if ( mode == 0 )
		{
			onlineMode = mode;
			onlineHintView.setText( Html.fromHtml( getString( onlineInstructionIds[onlineMode] ) ) );

			prefsEditor.putInt( "key_backup_online1", onlineMode );
			prefsEditor.commit();
		}
		else if ( dropboxActive && onlineBackupApi.authorized )
		{
			// Applied only when Dropbox access was flagged active and the client reports it is
			// authorized.
			onlineMode = mode;
			onlineHintView.setText( Html.fromHtml( getString( onlineInstructionIds[onlineMode] ) ) );

			prefsEditor.putInt( "key_backup_online1", onlineMode );
			prefsEditor.commit();
		}
		else
		{
			// Dropbox is not linked yet
			showDialog( DIALOG_LINK_DROPBOX );

		}

		// Runs in every branch, so when the link dialog opens, the button keeps showing the
		// previous mode.
		onlineButton.setText( onlineModeLabels[onlineMode] );
	} // onOnlineModeSelected()

	public void showIntervalDialog()
	{
		new AlertDialog.Builder( this )
				.setTitle( ShareStrings.share_m_pref_autobackup_interval )
				.setItems( ArrayIds.shr_m_backup_interval_val, new IntervalItemListener( this ) )
				.setPositiveButton( ShareStrings.share_close, null )
				.show();
	} // showIntervalDialog()

	public void showOnlineDialog()
	{
		// Uses the same array as the labels from onCreate, so a list position equals an onlineMode
		// value.
		int rid = includePhoto ? ArrayIds.shr_m_backup_online2 : ArrayIds.shr_m_backup_online;

		new AlertDialog.Builder( this )
				.setTitle( ShareStrings.share_m_autobackup_online_backup )
				.setItems( rid, new OnlineItemListener( this ) )
				.setPositiveButton( ShareStrings.share_close, null )
				.show();
	} // showOnlineDialog()

}
