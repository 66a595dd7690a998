/*
 * Static helpers that build explicit Intents for the app's screens and its two upload services,
 * put their parameters into string-keyed extras and start them from the calling Activity. Each
 * helper creates a fresh Intent, so calls share no state. The extra key names are what the
 * receiving classes read, so renaming a key here means changing the reader too. The entry-editing
 * helpers all go through startEditEntries, and the help screen has two builders that must stay in
 * step.
 */
package com.torlerix.data;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.torlerix.EditEntry;
import com.torlerix.EditField;
import com.torlerix.EditSheet;
import com.torlerix.ListEntry;
import com.torlerix.ListField;
import com.torlerix.ListImportFile2;
import com.torlerix.ListTop;
import com.torlerix.MyPref;
import com.torlerix.PrefBackupConfig10;
import com.britenex.torlerix.mod.expn.ListExpnHeader;
import com.britenex.torlerix.mod.export.UploaderDrbxServiceV1;
import com.britenex.torlerix.mod.export.UploaderGDocsServiceV2;
import com.britenex.torlerix.mod.task.ListTaskHeader;
import com.britenex.share.mod.pref.PrefAccounts;
import com.britenex.share.mod.pref.PrefHelpV2;

public class ActivityLauncher {
	
	public static void startTop(Activity activity) {		
		Intent notify = new Intent(activity, ListTop.class);
		// FLAG_ACTIVITY_CLEAR_TOP makes Android finish the activities above an existing ListTop in
		// the task and return to it, instead of stacking a second copy.
		notify.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(notify);
	}
	
	public static void startFieldList(Activity activity, long sheetId) {		
		Intent notify = new Intent();
		notify.setClass(activity, ListField.class);
		notify.putExtra("mExtraSheetId", sheetId);
		activity.startActivity(notify);
	}
	
	public static void startEntryList(Activity activity, long sheetId) {		
		Intent notify = new Intent();
		notify.setClass(activity, ListEntry.class);
		notify.putExtra("mExtraSheetId", sheetId);
		activity.startActivity(notify);
	}		

	public static void startEditField(Activity activity, long sheetId, long fieldId) {		
		Intent notify = new Intent();
		notify.setClass(activity, EditField.class);
		notify.putExtra("mExtraSheetId", sheetId);
		notify.putExtra("mExtraFieldId", fieldId);
		activity.startActivity(notify);
	}	
	
	public static void startEditSheet(Activity activity, long sheetId) {		
		Intent notify = new Intent();
		notify.setClass(activity, EditSheet.class);
		notify.putExtra("mExtraSheetId", sheetId);
		activity.startActivity(notify);
	}	
	
	/**
	 * Opens the entry editor by position with no id array, and the position travels in
	 * mExtraInstantRun, not in mExtraEntryPos. For entryPos 3 the extras are ids null, pos 0, id
	 * -1 and instantRun 3.
	 */
	public static void startEditEntryAt(Activity activity, long sheetId, int entryPos) {
		long[] entryIds = null;
		startEditEntries(activity, entryIds, 0, sheetId, -1, entryPos);
	}
	
	/**
	 * Sends the element of entryIds at entryPos as mExtraEntryId and -1 as instantRun. entryIds
	 * must be non-null and entryPos within it, or the array read throws before any Intent is made.
	 */
	public static void startEditEntryFromArray(Activity activity, long[] entryIds, int entryPos, long sheetId) {
		startEditEntries(activity, entryIds, entryPos, sheetId, entryIds[entryPos], -1);
	}
	
	/**
	 * Passes -1 for both entryId and instantRun, the combination this class uses for a new entry.
	 */
	public static void startNewEntry(Activity activity, long sheetId) {
		long[] entryIds = null;
		startEditEntries(activity, entryIds, 0, sheetId, -1, -1);
	}
				
	/**
	 * Marks an open-by-id request with instantRun -2 and no id array, with entryPos 0.
	 */
	public static void startEditEntryById(Activity activity, long sheetId, long entryId) {
		long[] entryIds = null;
		startEditEntries(activity, entryIds, 0, sheetId, entryId, -2);
	}
	
	/**
	 * Common path for every entry-editor helper above. It forwards all five values unchanged, so
	 * the meaning of -1 and -2 in entryId and instantRun comes from those callers and from
	 * EditEntry.
	 */
	public static void startEditEntries(Activity activity, long[] entryIds, int entryPos, long sheetId, long entryId, int instantRun) {		
		Intent notify = new Intent();
		notify.setClass(activity, EditEntry.class);
		notify.putExtra("mExtraEntryIds", entryIds);
		notify.putExtra("mExtraEntryPos", entryPos);
		notify.putExtra("mExtraSheetId", sheetId);
		notify.putExtra("mExtraEntryId", entryId);
		notify.putExtra("mExtraInstantRun", instantRun);
		activity.startActivity(notify);
	}
	
	public static void startPreferences(Activity activity) {		
		Intent notify = new Intent();
		notify.setClass(activity, MyPref.class);
		activity.startActivity(notify);
	}
	
	public static void startExpenseHeader(Activity activity) {		
		Intent notify = new Intent();
		notify.setClass(activity, ListExpnHeader.class);
		activity.startActivity(notify);
	}
	
	public static void startTaskHeader(Activity activity) {		
		Intent notify = new Intent();
		notify.setClass(activity, ListTaskHeader.class);
		activity.startActivity(notify);
	}
	
	public static void startAccounts(Activity activity) {
		// The six provider switches are fixed here: only the Google and Dropbox extras are sent as
		// true, the other four as false.
		boolean googleEnabled = true;
		boolean dropboxEnabled = true;
		boolean quizletEnabled = false;
		boolean facebookEnabled = false;
		boolean twitterEnabled = false;
		boolean cramEnabled = false;
		
		Intent notify = new Intent(activity, PrefAccounts.class);
		notify.putExtra("mExtraGlOa", googleEnabled);
		notify.putExtra("mExtraDbOn", dropboxEnabled);
		notify.putExtra("mExtraQzOn", quizletEnabled);
		notify.putExtra("mExtraFbOn", facebookEnabled);
		notify.putExtra("mExtraTwOn", twitterEnabled);
		notify.putExtra("mExtraCrOn", cramEnabled);
		
		activity.startActivity(notify);	
	}
	
	public static void startHelp(Activity activity, int msgType) {		

		// Carries the same five extras as buildHelpIntent, so the two must change together or the
		// help screen gets different input depending on which path opened it.
		Intent notify = new Intent(activity, PrefHelpV2.class);
		notify.putExtra("mExtraHelpMsgType", msgType);
		notify.putExtra("mExtraHelpAppMode", 1);
		notify.putExtra("mExtraHelpAppPckg", "com.britenex.torlerix");
		notify.putExtra("mExtraHelpAppId", "formsxpress");
		notify.putExtra("mExtraHelpLanguage", MyApp.languageCode);
		activity.startActivity(notify);
	}
	
	public static void startImport(Activity activity, String path, long sheetId, String sheetName, String sheetKey) {
		Intent notify = new Intent(activity, ListImportFile2.class);
		notify.putExtra("mSelectedAbsolutePath", path);
		
		// Optional values are added only when present, so a sheetId of 0 or below, or a null name
		// or key, leaves that extra out entirely rather than sending 0 or null.
		if (sheetId > 0) {
			notify.putExtra("mExtraImportParamL1", sheetId);
		}
		
		if (sheetName != null) {
			notify.putExtra("mExtraImportParamS1", sheetName);
		}
		
		if (sheetKey != null) {
			notify.putExtra("mExtraImportParamS2", sheetKey);
		}
		
		activity.startActivity(notify);
	}

	public static void startBackupConfig(Activity activity, boolean includePhoto) {
		Intent notify = new Intent(activity, PrefBackupConfig10.class);
		notify.putExtra("mExtraIncludePhoto", includePhoto);
		activity.startActivity(notify);
	}	

	public static void startGoogleDocsUpload(Activity activity, int _exportFormat, long _sheetId) {
		// Shortcut for a whole-sheet upload: request type 0 and no search selection.
		startGoogleDocsUploadJob(activity, _exportFormat, 0, _sheetId, null, null, null);
	}

	public static void startGoogleDocsUploadJob(Activity activity, int _exportFormat, int _requestType, long _sheetId, String searchSelStr, String[] searchSelArgs, String searchSelDesc) {
		Intent notify = new Intent(activity, UploaderGDocsServiceV2.class);

		notify.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		notify.putExtra("mExtraExportFormat", _exportFormat);
		notify.putExtra("mExtraRequestType", _requestType);
		notify.putExtra("mExtraSheetId", _sheetId);
		notify.putExtra("mExtraSearchSelStr", searchSelStr);
		notify.putExtra("mExtraSearchSelArgs", searchSelArgs);
		notify.putExtra("mExtraSearchSelDesc", searchSelDesc);
		// startService returns before the service runs, so the toast appears whether or not the
		// upload later succeeds.
		activity.startService(notify);
		Toast.makeText(activity, "Background job started (Google drive)", Toast.LENGTH_SHORT).show();
	}	


	public static void startDropboxUpload(Activity activity, int _exportFormat, long _sheetId) {
		// Same shortcut as startGoogleDocsUpload, aimed at the Dropbox service.
		startDropboxUploadJob(activity, _exportFormat, 0, _sheetId, null, null, null);
	}

	public static void startDropboxUploadJob(Activity activity, int _exportFormat, int _requestType, long _sheetId, String searchSelStr, String[] searchSelArgs, String searchSelDesc) {
		Intent notify = new Intent(activity, UploaderDrbxServiceV1.class);

		notify.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		notify.putExtra("mExtraExportFormat", _exportFormat);
		notify.putExtra("mExtraRequestType", _requestType);
		notify.putExtra("mExtraSheetId", _sheetId);
		notify.putExtra("mExtraSearchSelStr", searchSelStr);
		notify.putExtra("mExtraSearchSelArgs", searchSelArgs);
		notify.putExtra("mExtraSearchSelDesc", searchSelDesc);
		activity.startService(notify);
		Toast.makeText(activity, "Background job started (Dropbox)", Toast.LENGTH_SHORT).show();
	}	

	/**
	 * Returns the help Intent unstarted so the caller decides how to launch it. Keep its extras in
	 * line with startHelp.
	 */
	public static Intent buildHelpIntent(Activity activity, int msgType) {
		Intent notify = new Intent();
		notify.setClass(activity, PrefHelpV2.class);
		notify.putExtra("mExtraHelpMsgType", msgType);
		notify.putExtra("mExtraHelpAppMode", 1);
		notify.putExtra("mExtraHelpAppPckg", "com.britenex.torlerix");
		notify.putExtra("mExtraHelpAppId", "formsxpress");
		notify.putExtra("mExtraHelpLanguage", MyApp.languageCode);
		
		return notify;
	}
	
	public static Intent buildShareIntent() {		
		// ACTION_SEND with text/plain lets any app that accepts shared text handle it. The subject
		// and store link go in the standard EXTRA_SUBJECT and EXTRA_TEXT fields, and the caller
		// launches the Intent.
		Intent notify = new Intent(Intent.ACTION_SEND);
		notify.setType("text/plain");
		notify.putExtra(android.content.Intent.EXTRA_SUBJECT, "Try Forms Xpress");
		String url = "https://play.google.com/store/apps/details?id=com.britenex.formsxpressdemo";
		notify.putExtra(android.content.Intent.EXTRA_TEXT, url);
		
		return notify;
	}
	
}
