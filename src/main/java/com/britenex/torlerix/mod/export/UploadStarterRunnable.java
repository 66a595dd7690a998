/*
 * Runs one upload on the worker thread in a fixed order. It resets the error state and log, opens
 * the database, checks the Dropbox link and lets the subclass build its export through
 * performUpload. It then uploads images and export files, stopping at the first step that leaves a
 * positive errorCode. Every path ends with a COMPLETE status and finishUpload.
 */
package com.britenex.torlerix.mod.export;

import android.content.Context;

import com.torlerix.data.DBAdapter;
import com.torlerix.data.MyApp;
import com.britenex.share.mod.api.dropbox.DropboxClient;
import com.britenex.share.utils.LogWriter;

class UploadStarterRunnable implements Runnable {

	final UploaderBaseService service;

	UploadStarterRunnable(UploaderBaseService service) {
		this.service = service;
	}
	
	/**
	 * The lock is on this runnable. The service holds a single instance, so runs started by
	 * repeated start commands execute one after another.
	 */
	public synchronized void run() {

		// Starting at 999 means that a run in which no step resets the code to 0 ends as a
		// failure.
		service.errorCode = 999;
		service.errorMessage = "Unknown";
		// The logger must exist before the first updateStatus, which writes through it.
		service.logger = new LogWriter(MyApp.demoDataDir, 6);

		service.updateStatus(service.UPDATE_STATUS_START);

		Context context = service.getBaseContext();
		service.database = new DBAdapter(context);
		service.database.open();

		service.updateStatus(service.UPDATE_STATUS_PREPARE);

		service.dropboxApi = new DropboxClient(context);
		if (service.dropboxApi.authorized == false) {
			service.errorCode = 938;
			service.errorMessage = "Dropbox link not established";
			service.updateStatus(service.UPDATE_STATUS_COMPLETE);
			service.finishUpload();
		} else {
			service.performUpload();
			if (service.errorCode > 0) {
				service.updateStatus(service.UPDATE_STATUS_COMPLETE);
				service.finishUpload();
			} else {
				service.uploadImages();
				if (service.errorCode == 0) {
					service.uploadFiles();
				}

				service.updateStatus(service.UPDATE_STATUS_COMPLETE);
				service.finishUpload();
			}
		}
	}

}
