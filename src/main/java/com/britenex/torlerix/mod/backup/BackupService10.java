/*
 * Android service that runs one backup job per start on a worker thread and, depending on
 * settings, uploads the resulting archive to Dropbox. onStartCommand copies the type, notification
 * and full-online flags from the intent extras into fields, creates a new BackupManager,
 * preferences and logger, and hands off to BackupTask, which reads those fields and calls back
 * into uploadBackup and updateNotification. While running is set, a further start logs a skip and
 * calls stopSelf instead of starting a second thread.
 */
package com.britenex.torlerix.mod.backup;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.torlerix.data.MyApp;
import com.torlerix.data.NotificationHelper;
import com.britenex.share.mod.api.dropbox.DropboxClient;
import com.britenex.share.utils.LogWriter;

import java.io.File;

//Service methods run in UI thread.   need a separate thread

public class BackupService10 extends Service {

	//The service is stopped by calling stopSelf() after the job completes
	int backupType=0;
	boolean showNotif=false;
	private boolean forceFullOnline=false;
	/**
	 * Set true and false by BackupTask around a job and checked in onStartCommand.
	 */
	boolean running=false;
	LogWriter logger;
	BackupManager backupManager;
	private SharedPreferences prefs;
	
    /**
     * One Runnable instance is reused for every start; it reads this service's fields only when it
     * runs.
     */
    private Runnable backupTask=new BackupTask(this);
	
	@Override
	public void onCreate() {
		
		if(MyApp.debugMode) {Log.e("BackupService11","onCreate");} 
	}
	 
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(MyApp.debugMode) {Log.e("BackupService11","flag: "+flags);} 
		if(MyApp.debugMode) {Log.e("BackupService11","startId: "+startId);} 
		
		// A null intent or missing extras keeps the values from the previous start, or the field
		// defaults on the first start.
		if (intent != null) { 
			Bundle extras = intent.getExtras();
			if(extras != null) {
		       
				//get the parameters from activity
		        this.backupType=extras.getInt("mExtraBackupType");
		        this.showNotif=extras.getBoolean("mExtraShowNotif");
		        this.forceFullOnline=extras.getBoolean("mExtraForceFullOnline");
		        
		        if(showNotif){
		        	updateNotification(0,"");
		        }
		     
			} 
		}
		
		// with these params + others common ones, now do the actual task
		backupManager=new BackupManager(this,1);  
		// uploadBackup reads the online setting from these default preferences; the manager above
		// is built with type 1, so its exports show no on-screen progress.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		logger=new LogWriter(MyApp.demoDataDir);
		
		if(this.running){
			logger.logTo(2,"Backup currently running");
			logger.logTo(2,"Backup Skipped\n");		
			this.stopSelf();
		}else{
			new Thread(null,backupTask,"BackupService").start(); //.start() will call .run() with new java thread, then return immediately.
		}
		// The worker calls stopSelf when it finishes, so the service lives only as long as the
		// job.
		return super.onStartCommand(intent, flags, startId);
		
	}
 		
	@Override
	public void onDestroy(){
		if(MyApp.debugMode) {Log.e("BackupService11","onDestroy");} 
	}

	/**
	 * Chooses an online mode by type: type 0 uses the integer preference key_backup_online1, type
	 * 1 never uploads, and type 2 uploads only with forceFullOnline, which selects mode 2. Any
	 * nonzero mode uploads the archive to /backup/, overwriting a file of the same name; mode 2
	 * also syncs each dropboxSyncPairs directory, and completion is logged only when the upload
	 * and every folder succeeded.
	 */
	public void uploadBackup(File srcFile){
		
		int iDropboxMode = 0;
		if(backupType==0){ //Alarm backup
			iDropboxMode=prefs.getInt("key_backup_online1", 0);
			if(iDropboxMode==0){
				logger.logTo(2, "Online backup disabled");
			}
		}else if(backupType==1){
			iDropboxMode=0;
		}else if(backupType==2){
			if(this.forceFullOnline){
				iDropboxMode=2;
			}
		}
		
		if(iDropboxMode != 0){
			DropboxClient dbclient=new DropboxClient(this);
			dbclient.processAuth();
			// Nothing is uploaded unless processAuth leaves authorized set.
			if(!dbclient.authorized){
				logger.logTo(2, "Dropbox link disabled");
			}else{
							
				if(showNotif){
					updateNotification(1,"");
				}
				
				// backup top
				String targetpath="/backup/"+srcFile.getName();
				dbclient.uploadFileOverwrite(srcFile.getAbsolutePath(),targetpath);			

				logger.logTo(2, "Dropbox folder: /backup/");
				if(dbclient.errorCode==0){
					logger.logTo(2,"  file upload: 1");			
					
					int failedFolders=0;
					if(iDropboxMode==2){
						for(int i=0;i<BackupManager.dropboxSyncPairs.length;i++){	//upload folder/subfolder
							// Slashes are removed for the notification text, e.g. /image/ becomes
							// image.
							String lbl=BackupManager.dropboxSyncPairs[i][1].replaceAll("/","");
							if (showNotif){
								updateNotification(2, "files in " + lbl);
							}
							dbclient.syncDirectory(BackupManager.dropboxSyncPairs[i][0], BackupManager.dropboxSyncPairs[i][1],true);
							logger.logTo(2, "Dropbox folder: "+BackupManager.dropboxSyncPairs[i][1]);
							if(dbclient.errorCode==0){
								if(dbclient.pendingUploads==0&&dbclient.pendingDeletes==0){
									logger.logTo(2, "  folder already in sync");
								}else{
									logger.logTo(2, "  file upload: "+dbclient.pendingUploads);
									logger.logTo(2, "  file delete: "+dbclient.pendingDeletes);
								}
							}else{
								logger.logTo(2, "file upload error\n"+dbclient.errorCode+". "+dbclient.errorMessage+"\n");
								failedFolders++;
							}
						}
					}
					if(dbclient.errorCode==0&&failedFolders==0){
						logger.logTo(2, "Dropbox backup completed");
					}
				}else{
					logger.logTo(2, "  file upload error\n"+dbclient.errorCode+". "+dbclient.errorMessage+"\n");
				}
			}
		}
	}
	
	
	@Override
	public IBinder onBind(Intent intent) { 
	// Start-only service; binding returns no interface.
	return null;
	}
	
	/**
	 * Stage 0 is creating files, 1 uploading the archive, 2 uploading a folder named by currFile,
	 * 3 completed; any other stage falls back to the stage 0 text.
	 */
	final void updateNotification(int stage,String currFile){
		String title="Forms Xpress Backup running";
		String msg="Creating backup files";
		if(stage==1){
			title="Forms Xpress Backup running";
			msg="Uploading text data....";
		}else if(stage==2){
			title="Forms Xpress Backup running";
			msg="Uploading "+currFile+"...";
		}else if(stage==3){
			title="Forms Xpress Backup completed";
			msg="Completed!";
		}
    	NotificationHelper nh=new NotificationHelper(this);
    	nh.showBackupNotification(title,"Forms Xpress Online backup", msg);
	}
	
}
