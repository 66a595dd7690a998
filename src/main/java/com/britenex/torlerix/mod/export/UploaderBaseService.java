/*
 * Android service that runs an upload on its own thread for each start command and holds that
 * run's shared state: log, database, Dropbox client, error code and message, start extras, entry
 * cursor and file lists. Subclasses fill that state in performUpload. uploadImages and uploadFiles
 * then send the files to the Dropbox folders /image/ and /export/, and finishUpload releases
 * resources and stops the service. updateStatus logs each phase and posts notifications.
 */
package com.britenex.torlerix.mod.export;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.britenex.formsxpressdemo.R;
import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;
import com.torlerix.data.NotificationHelper;
import com.app.share.BaseApplication;
import com.britenex.share.mod.api.dropbox.DropboxClient;
import com.britenex.share.utils.LogWriter;
import com.britenex.share.utils.ViewLogfile;
import com.dropbox.client2.DropboxAPI.Entry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for Uploader service.
 * Subclasses will implement {@link UploaderBaseService#performUpload()}.
 * 
 */

public abstract class UploaderBaseService extends Service {

	protected LogWriter logger;

	protected DBAdapter database;
	
	protected DropboxClient dropboxApi;
	/**
	 * 0 means success and any positive value means failure. After each Dropbox call, the steps
	 * copy the client's code and message here.
	 */
	protected int errorCode;
	protected String errorMessage;

	/**
	 * Extras of the latest start intent, read by performUpload on the worker thread.
	 */
	protected Bundle extras;
	protected Cursor cursor;
	
	protected int exportFormat;
	
	/**
	 * Local images and export files queued by performUpload for uploadImages and uploadFiles.
	 */
	public List<File> imageFiles;
	public List<File> files;

	public List<String> dropboxImageNames;
	
	private Runnable workerRunnable = new UploadStarterRunnable(this);
 
	@Override
	public void onCreate() {
		if (MyApp.debugMode) {
			Log.e("UploaderDrbxService", "onCreate");
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (MyApp.debugMode) {
			Log.e("UploaderDrbxService", "flag: " + flags);
		}

		if (MyApp.debugMode) {
			Log.e("UploaderDrbxService", "startId: " + startId);
		}

		// a restart after the process was killed brings no intent, so no upload to run
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}

		extras = intent.getExtras();

		Thread thread = new Thread(null, workerRunnable, "UploaderDrbxService");
		thread.start();

		if (BaseApplication.debugMode) {
			Log.e("UploaderDrbxService", "onStart-end");
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (MyApp.debugMode) {
			Log.e("UploaderDrbxService", "onDestroy");
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	abstract public void performUpload();

	/**
	 * Sends each queued image to /image/ unless a file with the same name, compared
	 * case-insensitively, is already listed there. When imageFiles is null or empty it does
	 * nothing and leaves errorCode as performUpload set it.
	 */
	public void uploadImages() {
		if (imageFiles != null && imageFiles.size() > 0) {
			updateStatus(UploaderBaseService.UPDATE_STATUS_IMAGES_START);

			dropboxApi.listRemoteFiles("/image/");
			errorCode = dropboxApi.errorCode;
			errorMessage = dropboxApi.errorMessage;

			if (errorCode == 0) {
				dropboxImageNames = new ArrayList<String>();
				// Remote names are lowercased here, so a local IMG_01.JPG matches a remote
				// img_01.jpg and is skipped.
				for (Entry remoteEntry : dropboxApi.remoteFiles) {
					dropboxImageNames.add(remoteEntry.fileName()
							.toLowerCase());
				}

				logger.log(" .images in dropbox: " + dropboxImageNames.size());

				int maxFiles = imageFiles.size();
				for (int fl = 0; fl < maxFiles; fl++) {
					File imgFile = imageFiles.get(fl);

					logger.log(" .processing image: " + imgFile.getName());

					// images already on Dropbox are skipped
					if (dropboxImageNames.contains(imgFile.getName().toLowerCase())) {
						// A skipped image counts as success so the loop goes on, and its message
						// is still logged.
						errorCode = 0;
						errorMessage = "already exist";
						
					} else {
						String remoteFile = "/image/" + imgFile.getName();
						dropboxApi.uploadFileOverwrite(imgFile
								.getAbsolutePath(), remoteFile);
						errorCode = dropboxApi.errorCode;
						errorMessage = dropboxApi.errorMessage;
					}
					logger.log(" ." + errorMessage);

					// The first failed upload stops the loop and leaves its code and message for
					// the COMPLETE status.
					if (errorCode > 0) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Uploads every export file to /export/ with overwrite and stops at the first positive
	 * errorCode. files must be non-null, since its size is read unconditionally.
	 */
	public void uploadFiles() {
		updateStatus(UPDATE_STATUS_DATA_START);

		int maxFiles = files.size();

		for (int i = 0; i < maxFiles; i++) {
			File exportFile = files.get(i);

			String remoteFile = "/export/" + exportFile.getName();
			dropboxApi.uploadFileOverwrite(exportFile.getAbsolutePath(),
					remoteFile);
			errorCode = dropboxApi.errorCode;
			errorMessage = dropboxApi.errorMessage;

			if (errorCode > 0) {
				break;
			}
		}
	}

	/**
	 * Closes the cursor and the database if they were opened, then stops the service.
	 */
	public void finishUpload() {
		if (cursor != null) {
			cursor.close();
		}
		if (database != null) {
			database.close();
		}
		
		stopSelf();
	}

	protected static final int UPDATE_STATUS_START = 8;

	protected static final int UPDATE_STATUS_PREPARE = 2;
	protected static final int UPDATE_STATUS_IMAGES_START = 0;
	protected static final int UPDATE_STATUS_DATA_START = 1;

	protected static final int UPDATE_STATUS_COMPLETE = 9;

	/**
	 * Maps a status to a log line and notification text. START only logs, because its message
	 * stays empty, and codes not listed here do nothing.
	 */
	protected void updateStatus(int status) {
		String stepMessage = "";

		if (status == UPDATE_STATUS_IMAGES_START) {
			stepMessage = "Starting image upload";
			logger.log("Starting image upload");
		} else if (status == UPDATE_STATUS_DATA_START) {
			stepMessage = "Starting data upload";
			logger.log("Starting data upload");
		} else if (status == UPDATE_STATUS_PREPARE) {
			stepMessage = "Preparing upload";
			logger.log("Preparing upload");
		} else if (status == UPDATE_STATUS_START) {
			stepMessage = "";
			logger.log("Starting Dropbox uploader");
		} else if (status == UPDATE_STATUS_COMPLETE) {
			// Example: after a missing Dropbox link the text reads "Upload failed! .error. 938.
			// Dropbox link not established".
			if (errorCode == 0) {
				stepMessage = "Upload completed.";
				logger.log("Upload completed.");
			} else {
				stepMessage = "Upload failed! .error. " + errorCode + ". "
						+ errorMessage;
				logger.log("Upload failed");
				logger.log(" .error. " + errorCode + ". " + errorMessage);
			}

			logger.log("End of upload\n");
		}

		// Each notification carries an intent for ViewLogfile with the log's path and the title
		// "Export", and its own title is built from the step text.
		if (stepMessage.length() > 0) {
			String title = "Forms Xpress. " + stepMessage;
			
			Intent logIntent = new Intent(this, ViewLogfile.class);
			logIntent.putExtra("mExtraLogFile", logger.getPath());
			logIntent.putExtra("mExtraLogTitle", "Export");

			NotificationHelper notifier = new NotificationHelper(this);
			
			notifier.showNotification(R.string.service_backup,
					R.string.service_backup, logIntent,
					R.drawable.notif_letter_fx, title, "FX. Dropbox Uploader",
					stepMessage, false);
		}
	}

}
