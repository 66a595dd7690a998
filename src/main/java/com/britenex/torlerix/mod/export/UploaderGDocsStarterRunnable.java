/*
 * Runs one Google Drive upload on the service, in order: it opens the database, checks the Google
 * link, fetches an access token, prepares the upload and uploads the files. Status reports go out
 * as START, PREPARE and finally COMPLETE. Every path, failed or not, ends with COMPLETE and then
 * finishUpload. The outcome is left in the service's errorCode and errorMessage, where a value
 * above zero means failure.
 */
package com.britenex.torlerix.mod.export;

import android.content.Context;

import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;
import com.britenex.share.utils.LogWriter;
import com.share.mod.api.google.GoogleAuthClient;

class UploaderGDocsStarterRunnable implements Runnable {

	final UploaderGDocsBaseService service;

	UploaderGDocsStarterRunnable(UploaderGDocsBaseService service) {
		this.service = service;
	}

	public synchronized void run() {

		// Placeholder outcome, kept if no later step sets a result.
		service.errorCode = 999;
		service.errorMessage = "Unknown";
		service.logger = new LogWriter(MyApp.demoDataDir, 3);

		service.updateStatus(service.UPDATE_STATUS_START);

		Context context = service.getBaseContext();
		service.database = new DBAdapter(context);
		service.database.open();

		service.updateStatus(service.UPDATE_STATUS_PREPARE);

		service.googleAuth = new GoogleAuthClient(context);
		// Without an authorized Google link the run stops before any token request.
		if (service.googleAuth.authorized == false) {
			service.errorCode = 938;
			service.errorMessage = "Google link not established";
			service.updateStatus(service.UPDATE_STATUS_COMPLETE);
			service.finishUpload();
			return;
		}

		service.googleAuth.fetchAccessToken();
		// The token fetch's result code becomes the run's outcome.
		service.errorCode = service.googleAuth.resultCode;
		service.errorMessage = service.googleAuth.resultMessage;
		if (service.errorCode > 0) {
			service.updateStatus(service.UPDATE_STATUS_COMPLETE);
			service.finishUpload();
		} else {
			service.performUpload();
			// performUpload may report failure through errorCode, in which case no files are
			// uploaded.
			if (service.errorCode > 0) {
				service.updateStatus(service.UPDATE_STATUS_COMPLETE);
				service.finishUpload();
			} else {
				// After uploadFiles, COMPLETE is sent with whatever errorCode that step left.
				service.uploadFiles();

				service.updateStatus(service.UPDATE_STATUS_COMPLETE);
				service.finishUpload();
			}
		}
	}

}
