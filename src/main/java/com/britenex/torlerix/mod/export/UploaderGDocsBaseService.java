/*
 * Base of an Android service that uploads exported documents to Google Drive on a background
 * thread. Each start command saves the intent's extras and runs the shared worker runnable on a
 * new thread, and subclasses supply performUpload. uploadImage and uploadFiles copy each API
 * call's resultCode and resultMessage into errorCode and errorMessage, where a value above 0 means
 * failure. updateStatus reads those fields to log and notify. finishUpload closes the cursor and
 * database and stops the service.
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
import com.britenex.torlerix.mod.sheets.DriveApi;
import com.britenex.torlerix.mod.sheets.PicasaApi;
import com.britenex.share.utils.LogWriter;
import com.britenex.share.utils.ViewLogfile;
import com.share.mod.api.google.GoogleAuthClient;

import java.io.File;
import java.util.List;

/**
 * Base class for the Google Drive uploader service.
 * Subclasses will implement {@link UploaderGDocsBaseService#performUpload()}, which builds {@link #documents}
 * and uploads the images with {@link #uploadImage(String)}.
 * 
 */

public abstract class UploaderGDocsBaseService extends Service {

	/**
	 * Not assigned in this class, yet updateStatus and uploadFiles use it, so it must be set
	 * before either runs.
	 */
	protected LogWriter logger;

	protected DBAdapter database;

	protected GoogleAuthClient googleAuth;
	protected PicasaApi picasaApi;
	/**
	 * Result of the latest API call: 0 means success and any value above 0 means failure.
	 */
	protected int errorCode;
	protected String errorMessage;

	protected Bundle extras;
	protected Cursor cursor;

	protected int exportFormat;

	public List<GDocsUploadFile> documents;

	/**
	 * One runnable shared by every start, each run on its own new thread.
	 */
	private Runnable workerRunnable = new UploaderGDocsStarterRunnable(this);

	@Override
	public void onCreate() {
		if (MyApp.debugMode) {
			Log.e("UploaderGDocsService", "onCreate");
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (MyApp.debugMode) {
			Log.e("UploaderGDocsService", "flag: " + flags);
		}

		if (MyApp.debugMode) {
			Log.e("UploaderGDocsService", "startId: " + startId);
		}

		// a restart after the process was killed brings no intent, so no upload to run
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}

		// Overwritten on every start, so overlapping uploads would share it.
		extras = intent.getExtras();

		Thread thread = new Thread(null, workerRunnable, "UploaderGDocsService");
		thread.start();

		if (BaseApplication.debugMode) {
			Log.e("UploaderGDocsService", "onStart-end");
		}

		// Uses Service's default restart mode, and the null-intent check above covers a restart.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (MyApp.debugMode) {
			Log.e("UploaderGDocsService", "onDestroy");
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	abstract public void performUpload();

	/**
	 * Uploads an image to the Picasa album and returns its link (an img tag for the HTML export).
	 */
	public String uploadImage(String absPath) {
		// The Picasa client is made and its photo list loaded only once. If loading fails, "" is
		// returned, but picasaApi stays set, so the next call goes straight to uploading.
		if (picasaApi == null) {
			picasaApi = new PicasaApi(googleAuth.accessToken);
			picasaApi.loadPhotoList();
			errorCode = picasaApi.resultCode;
			errorMessage = picasaApi.resultMessage;

			if (errorCode > 0) {
				return "";
			}
		}

		String url = picasaApi.uploadFile(new File(absPath));
		errorCode = picasaApi.resultCode;
		errorMessage = picasaApi.resultMessage;

		// A failed upload returns "". HTML export wraps the link as an img tag followed by a br
		// tag, and other formats get the bare URL.
		if (url == null) {
			return "";
		}
		if (exportFormat == 4) {
			return "<img src='" + url + "'><br>";
		}
		return url;
	}

	public void uploadFiles() {
		updateStatus(UPDATE_STATUS_DATA_START);

		DriveApi driveApi = new DriveApi(googleAuth.accessToken);

		int maxFiles = documents.size();

		// Stops at the first document whose upload reports an error, leaving that error in
		// errorCode. With no documents nothing is uploaded, and errorCode keeps its earlier value.
		for (int i = 0; i < maxFiles; i++) {
			GDocsUploadFile document = documents.get(i);

			logger.log(" .uploading: " + document.file.getName());
			// Each file goes to the fixed Drive folder name with the MIME type chosen from its
			// export format.
			driveApi.uploadFile(document.file, document.title, "FormsXprDemo", document.mimeType);
			errorCode = driveApi.resultCode;
			errorMessage = driveApi.resultMessage;

			if (errorCode > 0) {
				break;
			}
		}
	}

	public void finishUpload() {
		if (cursor != null) {
			cursor.close();
		}
		if (database != null) {
			database.close();
		}
		
		// stopSelf with no id stops the service even if other start commands are pending.
		stopSelf();
	}

	/**
	 * Status codes are not numbered in step order.
	 */
	protected static final int UPDATE_STATUS_START = 8;

	protected static final int UPDATE_STATUS_PREPARE = 2;
	protected static final int UPDATE_STATUS_IMAGES_START = 0;
	protected static final int UPDATE_STATUS_DATA_START = 1;

	protected static final int UPDATE_STATUS_COMPLETE = 9;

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
			// Start only logs, and its empty message means no notification is shown.
			stepMessage = "";
			logger.log("Starting Google Drive uploader");
		} else if (status == UPDATE_STATUS_COMPLETE) {
			// The completion message reads errorCode from the last API call.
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

		// Any status not listed also leaves the message empty, so nothing is shown.
		if (stepMessage.length() > 0) {
			String title = "Forms Xpress. " + stepMessage;
			
			// Tapping the notification opens the log viewer on this upload's log file.
			Intent logIntent = new Intent(this, ViewLogfile.class);
			logIntent.putExtra("mExtraLogFile", logger.getPath());
			logIntent.putExtra("mExtraLogTitle", "Google drive upload");

			NotificationHelper notifier = new NotificationHelper(this);
			
			notifier.showNotification(R.string.service_backup,
					R.string.service_backup, logIntent,
					R.drawable.notif_letter_fx, title, "FX. Google Drive Uploader",
					stepMessage, false);
		}
	}

}
