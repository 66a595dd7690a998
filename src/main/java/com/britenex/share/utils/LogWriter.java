/*
 * Appends time-stamped lines to one of several log files in a given folder and prunes oversized
 * ones. A type number indexes fileNames, and logTitles holds the matching label at the same index.
 * log uses the type fixed at construction (0 with the one-argument constructor), while logTo takes
 * it per call. Writing goes through FileUtils.writeTextFile in append mode, and its status string
 * is ignored.
 */
package com.britenex.share.utils;

import android.text.format.DateFormat;
import android.util.Log;

import com.app.share.BaseApplication;

import java.io.File;

public class LogWriter {
	public static final String[] fileNames = {"log_reminder.txt", "log_blogger.txt", "log_backup.txt", "log_gdocs.txt", "log_startup.txt", "log_service.txt", "log_export.txt"};
	public static final String[] logTitles = {"Reminder", "Blogger upload", "Backup", "Google drive upload", "Startup", "Service jobs", "Export"};
	public int logType;
	public String directory = "";

	public LogWriter(String dir){
		directory = dir;
	}

	public LogWriter(String dir, int type){
		directory = dir;
		logType = type;
	}

	public void logTo(int type, String message) {
		File file = new File(directory, fileNames[type]);
		// kk runs 01 to 24, so a line reads like "12/31 23:59 message".
		String time = DateFormat.format("MM/dd kk:mm", System.currentTimeMillis()).toString();
		message = time + " " + message + "\n";

		FileUtils.writeTextFile(file, message, true, false);
		if (BaseApplication.debugMode) Log.e("LogUtils", message);
	}

	public void log(String message) {
		File file = new File(directory, fileNames[logType]);
		String time = DateFormat.format("MM/dd kk:mm", System.currentTimeMillis()).toString();
		message = time + " " + message + "\n";

		FileUtils.writeTextFile(file, message, true, false);
		if (BaseApplication.debugMode) Log.e("LogUtils", message);
	}

	public void trimLogs() {
		for (int i = 0; i < fileNames.length; i++) {
			File file = new File(directory, fileNames[i]);
			if (BaseApplication.debugMode) Log.e("LogUtils", "file size: " + file.getName() + ", " + file.length());
			// Files over 50000 bytes are deleted whole rather than shortened, so the next entry
			// starts a new file.
			if (file.isFile() && (file.length() > 50000)) FileUtils.deleteIfExists(file);
		}
	}

	public String getPath() {
		File file = new File(directory, fileNames[logType]);
		return file.getAbsolutePath();
	}

}
