/*
 * Lists the current folder off the UI thread, then sends message 0 so the handler binds the
 * results.
 */
package com.britenex.share.mod.csvimport;

class DirectoryLoader extends Thread {

	final FileImportActivity activity;

	DirectoryLoader(FileImportActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.fileBrowser.listFolder(activity.currentPath);
		activity.handler.sendEmptyMessage(0);
	}
}
