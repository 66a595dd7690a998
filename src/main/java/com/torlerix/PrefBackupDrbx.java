/*
 * Dropbox backup screen. Each onResume re-reads the link flag, processes pending authorization
 * and, when linked, starts threads that fetch the account name and the newest backup before
 * refreshing the views. Buttons start check threads that count files ahead of the confirm dialogs.
 * Numbered managed dialogs handle linking (0, 1), backup (10), restore (20 to 22) and delete-all
 * (30). Worker threads post to the UI through showStatus and the handler, and share the fields
 * below with the screen.
 */
package com.torlerix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.britenex.formsxpressdemo.R;
import com.britenex.torlerix.mod.backup.BackupManager;
import com.britenex.share.mod.api.dropbox.DropboxClient;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.FormatUtils;
import com.britenex.share.utils.LogWriter;
import com.torlerix.data.MyApp;

public class PrefBackupDrbx extends android.support.v7.app.AppCompatActivity {
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	DropboxClient dropbox;
	BackupManager backup;
	LogWriter restoreLog;
	ProgressDialog progressDialog;

	final Handler handler = new PrefBackupDrbxHandler(this);

	boolean dropboxAccessActive;
	boolean cancelled = false;

	// Dropbox account name
	String accountName = "";

	// Newest backup in Dropbox
	String backupName = "";
	/**
	 * Used together with backupName; both are cleared in refreshAfterDelete.
	 */
	long backupTime = 0;

	int downloadedImageCount;
	/**
	 * Reset to 0 before each check; shown as the count in dialogs 10 and 20.
	 */
	int processedCount;

	// Error handling
	int errorCode = 0;
	/**
	 * Shown only when errorCode is above 0 and no backup name is known; deleteAllFolders resets
	 * errorCode.
	 */
	String errorMessage = "";

	/**
	 * Holds the latest status text; sendErrorReport also sends it.
	 */
	String message = "";

	Toolbar toolbar;
	private Button linkButton;
	private Button backupButton;
	private Button restoreButton;
	private TextView linkView;
	private TextView accountView;
	private TextView latestView;

	/**
	 * Called by worker threads. The text goes in the field and message 0 tells the handler to act
	 * on it.
	 */
	public void showStatus(String str) {
		message = str;

		handler.sendEmptyMessage(0);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		dropbox = new DropboxClient(this);
		backup = new BackupManager(this, 0);
		restoreLog = new LogWriter(MyApp.demoDataDir, 2);

		setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The flag is read and processAuth runs before authorized is tested below, so that test
		// sees whatever state processAuth leaves.
		dropboxAccessActive = prefs.getBoolean("key_dropbox_access_active", false);
		dropbox.processAuth();

		if (dropboxAccessActive && dropbox.authorized) {
			// The two threads run at the same time, and every resume while linked starts a new
			// pair.
			new PrefBackupDrbxAccountThread(this).start();
			new PrefBackupDrbxSearchThread(this).start();
		}
		// Runs at once with the current field values, before the threads just started have
		// finished.
		updateViews();
	}

	public void setupViews() {
		setContentView(R.layout.shr_pref_backup_online);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		android.support.v7.app.ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(false);
		setTitle(R.string.backup_dropbox_title);

		linkView = (TextView) findViewById(R.id.tv_linker);
		accountView = (TextView) findViewById(R.id.tv_account);
		latestView = (TextView) findViewById(R.id.tv_latest);
		linkButton = (Button) findViewById(R.id.bt_db);
		backupButton = (Button) findViewById(R.id.bt_01);
		restoreButton = (Button) findViewById(R.id.bt_02);

		linkButton.setOnClickListener(new DropboxLinkButtonListener(this));
		backupButton.setOnClickListener(new PrefBackupDrbxBackupClick(this));
		restoreButton.setOnClickListener(new PrefBackupDrbxRestoreClick(this));
		findViewById(R.id.bt_03).setOnClickListener(new PrefBackupDrbxDeleteAllClick(this));
		findViewById(R.id.bt_04).setOnClickListener(new PrefBackupDrbxSettingsClick(this));
		findViewById(R.id.bt_05).setOnClickListener(new PrefBackupDrbxShareLogClick(this));
	}

	public void updateViews() {
		// Linked needs both the stored flag and the client's authorized state.
		boolean linked = dropboxAccessActive && dropbox.authorized;

		if (linked) {
			linkView.setText(R.string.backup_dropbox_linked);
			linkButton.setText(R.string.share_unlink);
			accountView.setText(accountName);
			// A backup name takes priority over an error. errorCode 5 with errorMessage "x" shows
			// as "5. x".
			if (backupName.length() > 0) {
				latestView.setText(backupName + "\n" + DateUtils2.formatDateTime(backupTime));
			} else if (errorCode > 0) {
				latestView.setText(errorCode + ". " + errorMessage);
			} else {
				latestView.setText("");
			}
		} else {
			linkView.setText(R.string.backup_dropbox_not_linked);
			linkButton.setText(R.string.share_link);
			accountView.setText("");
			latestView.setText("");
		}

		// Only backup and restore depend on the link; the other buttons stay enabled.
		backupButton.setEnabled(linked);
		restoreButton.setEnabled(linked);
	}

	public void refreshAfterDelete() {
		// Clearing the fields first means no old name is shown while the new search runs.
		backupName = "";
		backupTime = 0;
		new PrefBackupDrbxSearchThread(this).start();
	}

	// Count the image files to upload, then ask (dialog 10)
	public void checkBackup() {
		processedCount = 0;
		// Cancelable but without a cancel listener, so cancelling hides the dialog while the
		// thread keeps running.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.backup_dropbox_checking), true, true);
		new PrefBackupDrbxBackupThread(this).start();
	}

	// Count the image files to download, then ask (dialog 20)
	public void checkRestore() {
		processedCount = 0;
		progressDialog = ProgressDialog.show(this, null, getString(R.string.backup_dropbox_checking), true, true);
		new PrefBackupDrbxRestoreThread(this).start();
	}

	public void startBackup() {
		backup.startBackgroundBackup(true, true);
	}

	public void startRestore() {
		// Cleared first so a cancel from an earlier restore does not affect this one.
		cancelled = false;
		progressDialog = ProgressDialog.show(this, null, "Downloading files...", true, true, new DropboxRestoreCancelListener(this));
		new DropboxRestoreThread(this).start();
	}

	public void deleteAllFolders() {
		// Cleared first so any error shown afterwards comes from this delete.
		errorCode = 0;
		progressDialog = ProgressDialog.show(this, null, "Deleting files...", true, true);
		new PrefBackupDrbxDeleteThread(this).start();
	}

	public void sendErrorReport() {
		String report = "Restore error detail:\n\n" + message;

		FormatUtils.sendDeviceReport(this, report);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are built once per id; dialogs whose text changes are updated in
		// onPrepareDialog.
		switch (id) {
			case 0:
				return new AlertDialog.Builder(this)
					.setTitle("Dropbox")
					.setMessage(R.string.share_m_autobackup_dropbox_link_message)
					.setPositiveButton(R.string.share_link, new LinkDropboxListener(this))
					.setNegativeButton(R.string.share_cancel, null)
					.create();
			case 1:
				return new AlertDialog.Builder(this)
					.setTitle("Dropbox")
					.setMessage(R.string.share_m_autobackup_dropbox_unlink_message)
					.setPositiveButton(R.string.share_unlink, new UnlinkDropboxListener(this))
					.setNegativeButton(R.string.share_cancel, null)
					.create();
			case 10:
				return new AlertDialog.Builder(this)
					.setTitle(R.string.backup_dropbox_backup)
					.setMessage(backupMessage())
					.setPositiveButton(R.string.share_ok, new DropboxBackupListener(this))
					.setNegativeButton(R.string.share_cancel, null)
					.create();
			case 20:
				return new AlertDialog.Builder(this)
					.setTitle(R.string.share_restore)
					.setMessage(restoreMessage())
					.setPositiveButton(R.string.share_ok, new DropboxRestoreListener(this))
					.setNegativeButton(R.string.share_cancel, null)
					.create();
			case 21:
				return new AlertDialog.Builder(this)
					.setTitle(R.string.share_restore)
					.setMessage(failureMessage())
					.setPositiveButton(R.string.share_send_to_dev, new DropboxErrorReportListener(this))
					.setNegativeButton(R.string.share_close, null)
					.create();
			case 22:
				// Not cancelable, so after a restore the only way out is the restart button.
				return new AlertDialog.Builder(this)
					.setTitle(R.string.share_restore)
					.setMessage(R.string.share_m_backup_restart_message)
					.setPositiveButton(R.string.share_restart, new DropboxRestoreRestartListener(this))
					.setCancelable(false)
					.create();
			case 30:
				return new AlertDialog.Builder(this)
					.setTitle(R.string.share_delete_all)
					.setMessage(R.string.backup_dropbox_delete_all_msg)
					.setPositiveButton(R.string.share_ok, new PrefBackupDrbxDeleteClick(this))
					.setNegativeButton(R.string.share_cancel, null)
					.create();
		}
		// Unknown ids yield null, so showDialog with any other id shows nothing.
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Recomputes the text each time dialogs 10, 20 and 21 are shown, so counts and errors are
		// current; dialogs 0, 1, 22 and 30 use fixed text.
		switch (id) {
			case 10:
				((AlertDialog) dialog).setMessage(backupMessage());
				break;
			case 20:
				((AlertDialog) dialog).setMessage(restoreMessage());
				break;
			case 21:
				((AlertDialog) dialog).setMessage(failureMessage());
				break;
		}
	}

	private String backupMessage() {
		// With processedCount 12 this ends in the upload-count label followed by " 12".
		return getString(R.string.backup_dropbox_backup_msg) + "\n\n" + getString(R.string.backup_dropbox_upload_count) + " " + processedCount;
	}

	private String restoreMessage() {
		return getString(R.string.backup_dropbox_restore_msg) + "\n" + backupName + "\n\n" + getString(R.string.backup_dropbox_download_count) + " " + processedCount;
	}

	private String failureMessage() {
		return getString(R.string.share_m_backup_restore_failed_message) + "\n\n" + errorCode + ". " + errorMessage;
	}
}
