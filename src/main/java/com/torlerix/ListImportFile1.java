/*
 * Points the inherited file import screen at MyApp.demoDataDir, sends the chosen path with the
 * sheet id, name and key to the import screen, and opens help topic 7.
 */
package com.torlerix;

import com.torlerix.data.ActivityLauncher;
import com.torlerix.data.MyApp;
import com.britenex.share.mod.csvimport.FileImportActivity;

public class ListImportFile1 extends FileImportActivity {

	@Override
	public void initParams() {

		this.rootPath = MyApp.demoDataDir;
		this.initialPath = MyApp.demoDataDir;
	}

	@Override
	public void onFileChosen(String absolutePath) {

		ActivityLauncher.startImport(ListImportFile1.this, absolutePath, this.sheetId, this.sheetName, this.sheetKey);
	}

	@Override
	public void onHelpSelected() {

		// Help topic for CSV import
		ActivityLauncher.startHelp(ListImportFile1.this, 7);
	}
}
