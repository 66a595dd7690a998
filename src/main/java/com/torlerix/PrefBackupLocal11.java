/*
 * Activity that lists backup files in a local folder and lets the user create, restore, delete or
 * send them, in a mode taken from the launching intent. Each long operation shows a progress
 * dialog and starts a worker thread that receives this activity, so the threads share its fields
 * such as backupFilePath, errorCode, errorMessage and statusMessage. Results come back through the
 * LocalRestoreHandler, and follow-up dialogs are chosen through showDialogById and the
 * MaterialDialog callbacks.
 */
package com.torlerix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.formsxpressdemo.R;
import com.britenex.torlerix.trial.DemoFolderStore;
import com.britenex.torlerix.mod.backup.BackupManager;
import com.britenex.share.mod.email.EmailSender;
import com.torlerix.data.ActivityLauncher;
import com.torlerix.data.MyApp;
import com.britenex.share.mod.backup.BackupListAdapter;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrefBackupLocal11 extends android.support.v7.app.AppCompatActivity {
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private boolean adminUnlocked;
	
	DemoFolderStore logger;
	BackupManager backupManager;
	ProgressDialog progressDialog;
	ProgressBar progressBar;
	
	private ListView listView;
	/**
	 * Indexed by backupMode, so only modes 0 to 3 have a restore prompt; mode 2 uses the plain
	 * restore text and mode 1 the demo transfer text.
	 */
	private static final int []restoreMessageIds = {R.string.share_m_backup_transfer_lite_xml_msg, 
	R.string.share_m_backup_transfer_demo_xml_msg, 
	R.string.share_m_backup_restore_xml_msg, 
	R.string.share_m_backup_transfer_demo_xml_msg
	};
	
	/**
	 * Stays 2 when the intent carries no extras; setupViews only assigns a folder for modes 1 and
	 * 2.
	 */
	private int backupMode = 2;
	
	String backupTitle;
	String backupFileName;
	String backupFilePath;
	String currentDir;
	 
	ArrayList<String> backupFiles;
	int selectedIndex;
	
	Toolbar toolbar;
	
	boolean backupChecked = false;
	
	// Error handling
	int errorCode = 0;
	/**
	 * Together with errorCode, shown by showRestoreFailedDialog as "code. message".
	 */
	String errorMessage = "";
	boolean cancelled = false;
	
	String statusMessage = "";
	
	/**
	 * Shared channel for results from the worker threads; showStatus uses message 4.
	 */
	final Handler handler = new LocalRestoreHandler(this);
	
	
	/**
	 * Stores the text in statusMessage before sending message 4, so the handler can read it from
	 * that field.
	 */
	public void showStatus(String str) {
		statusMessage = str;
		
		handler.sendEmptyMessage(4);
	}
	
	/** Called when the activity is first created. */
	@Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);

         Intent intent = getIntent();
         Bundle bundle = intent.getExtras();
         
         if (bundle != null) {
         	// Bundle.getInt returns 0 for a missing key, so extras without this key run the screen
         	// in mode 0.
         	backupMode = bundle.getInt("mExtraBackupMode");
         }
         backupManager = new BackupManager(this, 0);
         logger = new DemoFolderStore(2);
         
         prefs = PreferenceManager.getDefaultSharedPreferences(this);
 		prefsEditor = prefs.edit();
       
         // Must run before the list listener is attached, because it assigns listView and
         // progressBar.
         setupViews();
         
         listView.setOnItemClickListener(new LocalBackupItemClickListener(this));
	    
	    // Mode 2 opens with dialog 10 and every other mode with dialog 2, both requested through
	    // the activity's showDialog.
	    if (backupMode == 2) {
	    	showDialog(10);
	    } else {
	    	showDialog(2);
	    }
     }
     
     @Override
     protected void onResume() {
     	// Reloaded on every resume so a changed admin unlock preference is picked up before the
     	// list is rebuilt.
     	loadAdminUnlock();
     	refreshBackupList();
         super.onResume();
         if (MyApp.debugMode) Log.e("PrefBackupLocal11", "Backup folder: " + MyApp.backupDir);
     }
     
	@Override
	protected void onPause() {	 
		super.onPause();	
	}

	@Override
	protected void onDestroy() {	 
		super.onDestroy();	
	}
	
	public void loadAdminUnlock() {
		adminUnlocked = prefs.getBoolean("key_admintools_unlock", false);
	}
	
	 /**
	  * Builds the adapter from the current backupFiles with the app-wide date and time format
	  * indexes, so backupFiles must be filled first.
	  */
	 public void setupBackupList() {
    	 BackupListAdapter adapter = new BackupListAdapter(this,
    			 backupFiles,
    			 MyApp.dateFormatIndex,
    			 MyApp.timeFormatIndex
					);
    	 
         listView.setAdapter(adapter);
     }
	 /*	****************************************
	 Start: options menu	
	 **** */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	
    	// Ids 0, 1 and 2 are the cases handled in onOptionsItemSelected and toggled in
    	// onPrepareOptionsMenu.
    	menu.add(0, 0, 0, R.string.share_new_entry).setIcon(R.drawable.ic_md_add_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    	menu.add(0, 1, 0, R.string.share_delete_all).setIcon(R.drawable.ic_md_delete_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    	menu.add(0, 2, 0, R.string.share_help).setIcon(R.drawable.ic_md_help_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    	
        return true;
    }	

    @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
    	if (MyApp.debugMode) Log.e("PrefBackupLocal11", "onPrepareOptionsMenu");

        // Mode 2 keeps new and delete-all and hides help; other modes keep only help.
        if (backupMode == 2) {
        	menu.findItem(2).setVisible(false);
    	} else {
    		menu.findItem(0).setVisible(false);
    		menu.findItem(1).setVisible(false);
    	}
        super.onPrepareOptionsMenu(menu);
    	return true;    	
    } 
   
    @Override
	public boolean onOptionsItemSelected ( MenuItem item ) {
    	boolean handled = true;
    	
        switch ( item.getItemId() ) {
        	case 0:
        		createManualBackup();
        		break;
        	case 1:
        		showDeleteAllConfirm();
        		break;
        	case 2:
        		ActivityLauncher.startHelp(this, 10);
        		break;
        	// Ids not added by this menu fall back to the superclass result.
        	default: handled = super.onOptionsItemSelected(item);
        		
        }
        return handled;        	
    }
    
    @Override
	public boolean onContextItemSelected(MenuItem item) {
       return true;
    }
    
    
	// General
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}	

// Start:	Show Dialogs		
	final void showDialogById (int dialogId) {
		
		// Maps internal dialog ids to the MaterialDialog builders below; an id without a case
		// shows nothing.
		switch (dialogId) {
			case 2:
				showRestoreConfirm();
				break;
			case 3:
				showDeleteConfirm();
				break;
			case 4:
				showDeleteAllConfirm();
				break;
			case 5:
				showRestoreFailedDialog();
				break;	
			case 6:
				showRestartDialog();
				break;
			case 10:
				showBackupOptions();
				break;
		}
	}
	
	private void showBackupOptions() {
		List<String> backupOptions = new ArrayList<String>();
		
		// Only the restore label depends on the admin unlock; either variant stays at position 0.
		if (!adminUnlocked) {
			backupOptions.add(getString(R.string.share_restore));
		} else {
			backupOptions.add("Restore - Advanced mode");
		}
	
		backupOptions.add(getString(R.string.share_delete));
		backupOptions.add(getString(R.string.share_send));
		
		String[] items = backupOptions.toArray(new String[backupOptions.size()]);
		
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.title(backupTitle);
		builder.items(items);
		// Item order restore, delete, send matches cases 0, 1 and 2 of onBackupChoice.
		builder.itemsCallback(new LocalBackupDialogItemListener(this));

		builder
            .show();
	}
	
	private void showRestoreConfirm() {
		// backupMode must lie in 0 to 3 here, or the array lookup throws.
		String msg = getString(restoreMessageIds[backupMode]);
		new MaterialDialog.Builder(this)
			.title(R.string.share_restore)
			.content(msg)
			.positiveText(R.string.share_ok)
			.negativeText(R.string.share_cancel)
			.callback(new RestoreLocalBackupCallback(this))
		.show();
	}
	
	private void showDeleteConfirm() {

		new MaterialDialog.Builder(this)
		.title(R.string.share_delete)
		.content(R.string.share_m_backup_delete_backup_msg)
		.positiveText(R.string.share_ok)
		.negativeText(R.string.share_cancel)
		.callback(new DeleteLocalBackupCallback(this))
	.show();
	}
	
	private void showDeleteAllConfirm() {
		
		new MaterialDialog.Builder(this)
		.title(R.string.share_delete)
		.content(R.string.share_m_backup_delete_all_msg)
		.positiveText(R.string.share_ok)
		.negativeText(R.string.share_cancel)
		.callback(new DeleteAllLocalBackupsCallback(this))
		.show();
	}
	
	public void showRestoreFailedDialog() {
		// Example: errorCode 7 and errorMessage "no file" append a blank line and "7. no file" to
		// the localized text.
		String msg = getString(R.string.share_m_backup_restore_failed_message) + "\n\n" + errorCode + ". " + errorMessage;

		new MaterialDialog.Builder(this)
		.title(R.string.share_restore)
		.content(msg)
		.positiveText(R.string.share_send_to_dev)
		.negativeText(R.string.share_close)
		.callback(new LocalRestoreErrorReportListener(this))
		.show();
	}
	
	public void showRestartDialog() {
		new MaterialDialog.Builder(this)
			.title(R.string.share_restore)
			.content(R.string.share_m_backup_restart_message)
			.positiveText(R.string.share_restart)
			.callback(new LocalRestoreRestartListener(this))
		.show();
	}
// End:	Show Dialogs	
public void setupViews() {
	setContentView(R.layout.shr_pref_backup);
	setupToolbar();
	
	TextView currDirView = (TextView) findViewById(R.id.tv_currDir);
	progressBar =  (ProgressBar) findViewById(R.id.pb_01);
	
	listView = (ListView) findViewById(R.id.lv_01);
	
	// The folder and title depend on the mode; mode 1 uses the demo backup folder, mode 2 the
	// app's backup folder.
	switch (backupMode ) {
		case 1: 
			setTitle(R.string.share_data_transfer);
			currentDir = BackupManager.demoBackupDir;
			break;
		case 2:
			setTitle(R.string.share_backup_restore);
			currentDir = MyApp.backupDir;
			break;
	}
	
	progressBar.setVisibility(View.INVISIBLE);

	// Drops the external storage prefix from the shown path; replaceAll reads that prefix as a
	// regular expression.
	currDirView.setText(currentDir.replaceAll(MyApp.externalStoragePath, ""));
}

private void setupToolbar() {
	toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    android.support.v7.app.ActionBar ab = getSupportActionBar();
    // Home and up are both disabled, so the toolbar offers no back navigation.
    ab.setDisplayHomeAsUpEnabled(false);
    ab.setHomeButtonEnabled(false);
}

	//Start - Backup operations	

	public void onBackupChoice(int option) {
		// Options outside 0 to 2 are ignored.
		switch(option) {
			case 0: showRestoreConfirm();
				break;
			case 1: showDeleteConfirm();
				break;
			case 2: sendBackupFile();
				break;
		};
	}

	public void createManualBackup() {
		// Indeterminate and cancelable; the thread gets this activity so it can reach
		// progressDialog and the other shared fields.
		progressDialog = ProgressDialog.show(this, null, "Creating manual backup ...", true, true);
		BackupThread thread = new BackupThread(this);
		thread.start();
	}

	public void refreshBackupList() {
		// Marked by the inline progress bar rather than a dialog; progressBar must already be set
		// by setupViews.
		progressBar.setVisibility(View.VISIBLE);
		LocalBackupListThread thread = new LocalBackupListThread(this);
		thread.start();
	}

	public void deleteSelectedBackup() {
		progressDialog = ProgressDialog.show(this, null, "Deleting selected backup...", true, true);	
		DeleteLocalBackupThread thread = new DeleteLocalBackupThread(this);
		thread.start();
	}

	public void deleteAllBackups() {
		progressDialog = ProgressDialog.show(this, null, "Deleting all backups...", true, true);	
		ClearDirectoryThread thread = new ClearDirectoryThread(this);
		thread.start();
	}

	public void sendBackupFile() {
		// backupFilePath must be set before this runs; a path that is not an existing regular file
		// ends in a toast with error code 145.
		File f = new File(backupFilePath);
		if (f.isFile()) {
			String subject = getString(R.string.app_name) + " backup " + backupTitle;
			String body = getString(R.string.app_name) + " backup file. " + backupFileName;
			// Subject and body embed backupTitle and backupFileName, and the file is attached with
			// the MIME type application/msz.
			new EmailSender(this).sendFileAs(subject, body, f, "application/msz");
		} else {
			Toast.makeText(this, "Failed to prepare backup files to send" + "\n\nError code: 145", Toast.LENGTH_LONG).show();
		}
	}

	//Begin Local restore
	public void restoreDatabase() {
		// Same pattern as the other operations: a cancelable progress dialog, then the restore on
		// its own thread.
		progressDialog = ProgressDialog.show(this, null, "Restoring database...", true, true);	
		LocalRestoreThread thread = new LocalRestoreThread(this);
		thread.start();
	}


}
