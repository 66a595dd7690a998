/*
 * Startup routine that prepares folders, preferences and sample data and writes what it finds to a
 * log file. The constructor must run first: it opens the default shared preferences, an editor on
 * them and a LogWriter in the demo data folder, then writes a start banner. runChecks calls the
 * steps in a fixed order: folder and preference steps first, then the database steps between a
 * single open and close of the shared DBAdapter. Each step writes its own heading and a trailing
 * blank line, so the log reads as separate sections.
 */
package com.torlerix.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.app.share.DeviceInfoWriter;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.LogWriter;

import java.io.File;
import java.util.Set;

/**
 * EnvironmentCheck: Startup routine to prepare data and environment
 * 
 * Usage:
 * 1. new EnvironmentCheck: Constructor start logger
 * 2. runChecks. Do pre-processing tasks
 *               Do check and record results into log
 */

public class EnvironmentCheck {

	private LogWriter logger;
	private SharedPreferences prefs;
	/**
	 * One editor is shared by initPrefValues and createSampleData. Each calls commit itself, so
	 * their writes are saved synchronously and in run order.
	 */
	private SharedPreferences.Editor prefsEditor;
	private Context context; 
	private DBAdapter database;

	/** Constructor start build log */
	public EnvironmentCheck(Context context) {
		this.context = context;		
		this.database = new DBAdapter(this.context);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = prefs.edit(); 	
		
		logger = new LogWriter(MyApp.demoDataDir, 4);
		logger.log("");
		logger.log(". . . . . . . . . . . . . . . . . . . . ");
		logger.log("Start environment check");
		logger.log("");
	}

	/** 
	 * runChecks: Do preprocessing on folders, files, and data.
	 * Write records into log file.
	 */
	public void runChecks() {

		// 1. Create folders and Media/nomedia
		createFolders();
		
		DeviceInfoWriter.writeLog(logger, context);		
		initPrefValues();
		checkPlaceholder();
		
		// The three steps up to close all use this one open connection, so they must stay between
		// open and close. Rows are counted before sample creation, so a first run logs the tables
		// before the samples are added.
		database.open();
		countTableRows();
		createSampleData();		
		countAttachedImages();	
		database.close();

		logger.log("Environment check - end\n");
	}
	
	
	// --------------------------------------------------------
	// checks
	//------------------------------------------------------
	
	public void initPrefValues() {		
		final String checkName = "Check 1100: Init pref values";
		logger.log(checkName);
		
		// Reset admin unlock pref
		boolean unlock = false;
		// Writing false on every run means an admin unlock never survives the next runChecks.
		prefsEditor.putBoolean("key_admintools_unlock", unlock);
		prefsEditor.commit();
		logger.log("");
	}
	
	public void checkPlaceholder() {
	}
	
	public void createFolders() {
		final String[] createPaths = {
				MyApp.demoDataDir, MyApp.exportDir, MyApp.backupDir, MyApp.imageDir};
		final String[] nomedia = {
				MyApp.imageDir};

		logger.log("preprocessingFolder: Folders and Files");
		
		logger.log(" . Content count ");
		int insertCount = 0;

		// Create folders if missing
		for (String path : createPaths) {
			File file = new File(path);			
			// mkdirs is called only for a missing folder, and insertCount adds 1 for each call
			// that returns true. With only the export and backup folders missing, the log shows 2.
			if (file != null) {		
				if (file.isDirectory()) {
					// Exist
				} else {
					boolean retval = file.mkdirs();
					insertCount += (retval) ? 1 : 0;
				}
			}
		}
		
		int mediaCount = FileUtils.createNomediaFiles(nomedia);
		
		logger.trimLogs();
		logger.log(" . insertCount: folder: " + insertCount);
		logger.log(" . insertCount: nomedia: " + mediaCount);
		
		// List folder tree
		logger.log(" . file System and count");
		checkFolderTree(MyApp.demoDataDir);
		
		logger.log("");
	}
	
	public void checkFolderTree(String path) {
		File directory = new File(path);
		File[] fList = directory.listFiles();	

		// listFiles returns null when the path is not a readable directory, which logs 0 and stops
		// the recursion there. Otherwise the count includes files and subfolders alike: a folder
		// with 3 files and 1 subfolder logs 4 before the subfolder's own line.
		int cntFolder = (fList != null) ? fList.length : 0;
		String fw = path.replaceAll(MyApp.externalStoragePath, "");

		logger.log(" " + fw + ": " + cntFolder);

		if (fList != null) {
			for (File sub : fList) {
				if (sub.isDirectory()) {
					checkFolderTree(sub.getAbsolutePath());
				}
			}
		}		
	}
	
	public void createSampleData() {		
		final String checkName = "Check 1300: Sample data";
		logger.log(checkName);
		
		// Flag: sample data already created
		boolean sampleCreated = prefs.getBoolean("key_sample_created", false);
		
		// The flag is set only after all three sheets are written, so a run that stops midway
		// creates the samples again on the next start.
		if (!sampleCreated) {
			int totalFields = 4;
			int totalRecord = 4;
			
			SheetManager sheetManager = new SheetManager(context, database);			
			FieldOperations fieldTable = new FieldOperations(context, database);			
			EntryOperations entryTable = new EntryOperations(context, database);
			// The same SheetRecord, FormField and FormRecord objects are refilled before each
			// insert, so any value a fill method does not set carries over from the previous one.
			long sheetId = -1;
			
			SheetRecord sheet = new SheetRecord();
			FormField field = new FormField();
			FormRecord entry = new FormRecord();
			        
	    	// Sheet 1
	    	sheet.fillPhysicalInventorySample();
			sheetId = sheetManager.insertSheet(sheet);

	    	// Fields
			for (int ix = 0; ix < totalFields; ix++) {
				field.initInspectionField(sheetId, ix);
				fieldTable.addField(field);
			}
			
			// Entries
			for (int ix = 0; ix < totalRecord; ix++) {
				entry.loadPhysicalInventorySample(sheetId, ix);
				entryTable.saveNewEntry(entry);
			}
			
			
			// Sheet 2
	    	sheet.fillOfficeAssetSample();
			sheetId = sheetManager.insertSheet(sheet);
	    	
	    	// Fields
			for (int ix = 0; ix < totalFields; ix++) {
				field.initOfficeAssetField(sheetId, ix);
				fieldTable.addField(field);
			}
			
			// Entries
			for (int ix = 0; ix < totalRecord; ix++) {
				entry.loadOfficeAssetSample(sheetId, ix);
				entryTable.saveNewEntry(entry);
			}
			
			// Sheet 3
	    	sheet.fillBeerNoteSample();
			sheetId = sheetManager.insertSheet(sheet);
	    	
	    	// Fields
			for (int ix = 0; ix < 9; ix++) {
				field.initBeerTastingField(sheetId, ix);
				fieldTable.addField(field);
			}
			
			// Entries
			for (int ix = 0; ix < totalRecord; ix++) {
				entry.loadBeerNoteSample(sheetId, ix);
				entryTable.saveNewEntry(entry);
			}
			
			prefsEditor.putBoolean("key_sample_created", true);
			prefsEditor.commit();	
		}
		
		// Logs the value read before creation, so a first run logs false and later runs log true.
		logger.log(" . sampleCreated: " + sampleCreated);
		logger.log("");
	}
	
	public void countAttachedImages() {
		final String checkName = "Check 1400: Attached images";
		logger.log(checkName);
		
		EntryOperations entryTable = new EntryOperations(context, database);
		Set attachmentNames = entryTable.collectAttachmentNames();
		
		// The count is the size of a Set, so a name attached to several entries counts once.
		logger.log(" . count: " + attachmentNames.size());
		logger.log("");
	}
	
	public void countTableRows() {
		
		// A null where clause is passed for every table, so each count covers all rows. Each table
		// is logged under the short label written beside it.
		final String where = null;
		
		logger.log("Check 2100: Table record count");

		int count = 0;
		
		String table = "f001";
		count = database.countRowsWhere(table, where);
		logger.log(" . " + "entr" + ": " + count);

		table = "l001";
		count = database.countRowsWhere(table, where);
		logger.log(" . " + "shet" + ": " + count);
		
		table = "l002";
		count = database.countRowsWhere(table, where);
		logger.log(" . " + "flds" + ": " + count);
		
		table = "l003";
		count = database.countRowsWhere(table, where);
		logger.log(" . " + "task" + ": " + count);

		logger.log("");		
	}
}
