/*
 * Wraps the Dropbox Android SDK client so the app can link an account, list, upload, download,
 * delete and create items in its app folder, and compare local directories against remote ones.
 * The constructor picks per-edition app credentials and builds a session. It restores a saved
 * access token pair from the default shared preferences when both parts exist, then records the
 * link state. Operations report their outcome through the shared errorCode and errorMessage
 * fields, where 0 means success, so callers read those fields right after each call.
 * listRemoteFiles fills remoteFiles, which findNewestBackup, syncDirectory and downloadNewFiles
 * then read, and the two sync methods chain single-file operations.
 */
package com.britenex.share.mod.api.dropbox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.app.share.BaseApplication;
import com.app.share.EditionResolver;
import com.app.share.ShareStrings;
import com.britenex.share.mod.backup.BackupFileInfo;
import com.dropbox.client2.exception.DropboxFileSizeException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxParseException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session.AccessType;
import com.dropbox.client2.session.TokenPair;
import com.dropbox.client2.DropboxAPI.Entry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Each call overwrites the shared result fields, so a result is only meaningful when read right
 * after the call that set it. Only the two sync methods are synchronized.
 */
public class DropboxClient {

	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	/**
	 * These are static, so every instance shares them. Each constructor whose package resolves to
	 * an edition overwrites them, and they stay null until one does.
	 */
	public static String appKey = null;
	public static String appSecret = null;
	/**
	 * With app-folder access, paths such as "/" and "/backup/" are resolved inside the app's own
	 * folder.
	 */
	private static final AccessType accessType = AccessType.APP_FOLDER;
	/**
	 * Takes its first value from the session's link state in the constructor. It becomes true
	 * after a successful processAuth and false after logOut.
	 */
	public boolean authorized;
	/**
	 * Stays null when the package has no edition index, and every operation below dereferences it.
	 */
	public com.dropbox.client2.DropboxAPI<com.dropbox.client2.android.AndroidAuthSession> api;

	/**
	 * Replaced by a new list on each listRemoteFiles call. It holds only non-deleted files, never
	 * folders, from the last listed path, and it is empty after any listing error.
	 */
	public List<Entry> remoteFiles;

	public boolean busy = false;

	/**
	 * 0 means success and 999 is the default set at the start of most operations. Local codes are
	 * 9xx for listing, download and delete, and 6xx for upload and folder creation, plus 213 and
	 * 499. Server failures store their HTTP status directly.
	 */
	public int errorCode;
	public String errorMessage;

	/**
	 * syncDirectory sets the two upload and delete counts, and downloadNewFiles sets pendingCount.
	 * They are filled even when sync is false, so callers can preview the work without doing it.
	 */
	public int pendingUploads;
	public int pendingDeletes;
	public int pendingCount;
	
	/**
	 * findNewestBackup resets these first, so they stay "" and 0 when no backup name matches.
	 */
	public String newestBackupName = "";
	public long newestBackupTime = 0;

	/**
	 * Indexed by EditionResolver.indexOfPackage, and kept parallel to APP_SECRETS, so both arrays
	 * must keep the same length and order.
	 */
	public static final String[] APP_KEYS = { "APP_KEY_0", "APP_KEY_1", "APP_KEY_2", "APP_KEY_3", "APP_KEY_4", "APP_KEY_5", "APP_KEY_6", "APP_KEY_7", "APP_KEY_8",
			"APP_KEY_9", "APP_KEY_10", "APP_KEY_11", "APP_KEY_12", "APP_KEY_6", "APP_KEY_14", "APP_KEY_15", "APP_KEY_16", "APP_KEY_17", "APP_KEY_18",
			"APP_KEY_19", "APP_KEY_20", "APP_KEY_21", "APP_KEY_22", "APP_KEY_23", "APP_KEY_24", "APP_KEY_25", "" };
	public static final String[] APP_SECRETS = { "APP_SECRET_0", "APP_SECRET_1", "APP_SECRET_2", "APP_SECRET_3", "APP_SECRET_4", "APP_SECRET_5", "APP_SECRET_6", "APP_SECRET_7", "APP_SECRET_8",
			"APP_SECRET_9", "APP_SECRET_10", "APP_SECRET_11", "APP_SECRET_12", "APP_SECRET_6", "APP_SECRET_14", "APP_SECRET_15", "APP_SECRET_16", "APP_SECRET_17", "APP_SECRET_18",
			"APP_SECRET_19", "APP_SECRET_20", "APP_SECRET_21", "APP_SECRET_22", "APP_SECRET_23", "APP_SECRET_24", "APP_SECRET_25", "" };

	public DropboxClient(Context ctx) {
		context = ctx;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = prefs.edit();

		// A negative index skips session setup entirely: api stays null and the static credentials
		// keep whatever an earlier instance set.
		int editionId = EditionResolver.indexOfPackage(context.getPackageName());
		if (editionId >= 0) {
			appKey = APP_KEYS[editionId];
			appSecret = APP_SECRETS[editionId];

			com.dropbox.client2.android.AndroidAuthSession authSession = buildSession();
			api = new com.dropbox.client2.DropboxAPI<com.dropbox.client2.android.AndroidAuthSession>(authSession);

			setAuthorized(api.getSession().isLinked());
		}
	}

	/**
	 * Builds the session from the current static credentials, so it must run after appKey and
	 * appSecret are assigned. It attaches a stored access token pair only when loadStoredKeys
	 * finds one.
	 */
	private com.dropbox.client2.android.AndroidAuthSession buildSession() {
		AppKeyPair appKeyPair = new AppKeyPair(appKey, appSecret);
		com.dropbox.client2.android.AndroidAuthSession session;

		String[] stored = loadStoredKeys();
		if (stored != null) {
			com.dropbox.client2.session.AccessTokenPair accessToken = new com.dropbox.client2.session.AccessTokenPair(stored[0], stored[1]);
			session = new com.dropbox.client2.android.AndroidAuthSession(appKeyPair, accessType, accessToken);
		} else {
			session = new com.dropbox.client2.android.AndroidAuthSession(appKeyPair, accessType);
		}

		return session;
	}

	/**
	 * Returns {key, secret} only when both preferences exist. If either is missing it returns
	 * null, so a half-stored pair gives an unlinked session.
	 */
	private String[] loadStoredKeys() {
		String[] ret = new String[2];
		String key = prefs.getString("ACCESS_KEY", null);
		String secret = prefs.getString("ACCESS_SECRET", null);
		if (key != null && secret != null) {
			ret[0] = key;
			ret[1] = secret;
			return ret;
		} else {
			return null;
		}
	}

	/**
	 * commit writes synchronously, so the token is on disk before processAuth marks the client
	 * authorized.
	 */
	public void saveKeys(String key, String secret) {
		prefsEditor.putString("ACCESS_KEY", key);
		prefsEditor.putString("ACCESS_SECRET", secret);
		prefsEditor.commit();
	}

	/**
	 * Putting null through a SharedPreferences editor removes the entry, so loadStoredKeys returns
	 * null afterwards.
	 */
	private void clearKeys() {
		prefsEditor.putString("ACCESS_KEY", null);
		prefsEditor.putString("ACCESS_SECRET", null);
		prefsEditor.commit();
	}

	/**
	 * Unlinks the live session, then deletes the persisted token, so a client built later also
	 * starts unlinked.
	 */
	public void logOut() {
		com.dropbox.client2.android.AndroidAuthSession session = this.api.getSession();

		session.unlink();

		if (BaseApplication.debugMode)
			Log.e("DropBox", "logOut: isLinked? " + session.isLinked());
		if (BaseApplication.debugMode)
			Log.e("DropBox", "logOut: authenticationSuccessful? " + session.authenticationSuccessful());
		if (BaseApplication.debugMode)
			Log.e("DropBox", "logOut: token? " + session.getAccessTokenPair());

		clearKeys();
		setAuthorized(false);
	}

	public void setAuthorized(boolean auth) {
		authorized = auth;
	}

	/**
	 * Only acts when the session reports a successful authentication. Otherwise errorCode stays 0
	 * with "No error" and authorized is unchanged.
	 */
	public void processAuth() {
		errorCode = 0;
		errorMessage = "No error";

		com.dropbox.client2.android.AndroidAuthSession authSession = this.api.getSession();

		if (BaseApplication.debugMode)
			Log.e("DropBox", "processAuth: isLinked? " + authSession.isLinked());
		if (BaseApplication.debugMode)
			Log.e("DropBox", "processAuth: authenticationSuccessful? " + authSession.authenticationSuccessful());
		if (BaseApplication.debugMode)
			Log.e("DropBox", "processAuth: token? " + authSession.getAccessTokenPair());

		if (authSession.authenticationSuccessful()) {
			try {
				// finishAuthentication has to run before getAccessTokenPair so the token pair read
				// next is available to save.
				authSession.finishAuthentication();

				TokenPair token = authSession.getAccessTokenPair();
				saveKeys(token.key, token.secret);
				setAuthorized(true);

				errorCode = 0;
				errorMessage = "Authetication processed";
			} catch (IllegalStateException e) {
				// 499 is the local code for the session refusing to finish authentication.
				errorCode = 499;
				errorMessage = "Java exception. " + e;
			}
		}
		if (BaseApplication.debugMode)
			Log.e("DropBox", "processAuth: result " + errorCode + ": " + errorMessage);

		if (BaseApplication.debugMode)
			Log.e("DropBox", "processAuth: isLinked? " + authSession.isLinked());
		if (BaseApplication.debugMode)
			Log.e("DropBox", "processAuth: authenticationSuccessful? " + authSession.authenticationSuccessful());
		if (BaseApplication.debugMode)
			Log.e("DropBox", "processAuth: token? " + authSession.getAccessTokenPair());

	}

	/**
	 * Lists the root once, then creates each requested folder whose slash-stripped name is absent.
	 * For example, "/backup/" is compared and created as "backup". It stops at the first
	 * createFolder that leaves a nonzero errorCode.
	 */
	public void createFolders(String[] foldersLocal) {
		errorCode = 0;
		errorMessage = "No problem";

		try {
			// Check online folders
			Entry searchRes = api.metadata("/", 1000, null, true, null);
			List<String> foldersRemote = new ArrayList<String>();
			for (Entry f : searchRes.contents)
				if (f.isDir && !f.isDeleted)
					foldersRemote.add(f.fileName());
			for (String folder : foldersLocal)
			{
				folder = folder.replaceAll("/", "");
				if (!foldersRemote.contains(folder))
				{
					createFolder(folder);
					if (errorCode > 0)
						break;
				}
			}
		} catch (com.dropbox.client2.exception.DropboxException e1) {
			e1.printStackTrace();
			errorCode = 903;
			errorMessage = "Unknown error.  Try again.";
		}
	}
	
	/**
	 * Scans "/backup/" for names containing ".msz" and keeps the one whose parsed time is largest.
	 * A missing folder is created by listRemoteFiles with errorCode 0, so the scan then finds
	 * nothing and the name stays "".
	 */
	public void findNewestBackup() {
		newestBackupName = "";
		newestBackupTime = 0;
		
		errorCode = 999;
		errorMessage = "Unknown error";
		listRemoteFiles("/backup/");
		if (errorCode > 0) return;
		
		if (remoteFiles == null) { errorCode = 213; errorMessage = "Null content received from Dropbox"; return; }
		
		int count = remoteFiles.size();
		for (int i=0; i<count; i++) {
			if (BaseApplication.debugMode)
				Log.e("DropBox", "Count: online: " + remoteFiles.get(i).modified);
			String name = remoteFiles.get(i).fileName();
			// The comparison is strictly greater, so among equal times the first listed wins. If
			// a.msz and b.msz both parse to 100, a.msz is kept.
			if (name.contains(".msz")) {
				long time = BackupFileInfo.parseBackupTime(name);
				if (time > newestBackupTime) {
					newestBackupTime = time;
					newestBackupName = name;
				}
			}
		}
	}

	/**
	 * Fills remoteFiles with the live files directly under path and reports the result through
	 * errorCode. A 404 is handled by creating the folder rather than by reporting an error.
	 */
	public void listRemoteFiles(String path) {
		errorCode = 999;
		errorMessage = "Unknown error";
		remoteFiles = new ArrayList<Entry>();

		try {
			Entry searchRes = api.metadata(path, 1000, null, true, null);

			// A path that names a file, or an answer without contents, gives 907 and leaves
			// remoteFiles empty.
			if (!searchRes.isDir || searchRes.contents == null) {
				errorCode = 907;
				errorMessage = "File or empty directory";
				return;
			}

			for (Entry f : searchRes.contents)
				if (!f.isDir && !f.isDeleted)
					remoteFiles.add(f);

			errorCode = 0;
			errorMessage = "Online file list retrieved";
		} catch (com.dropbox.client2.exception.DropboxUnlinkedException e) {
			errorCode = 905;
			errorMessage = "AuthSession wasn't properly authenticated or user unlinked";
		} catch (DropboxPartialFileException e) {
			errorCode = 904;
			errorMessage = "Download canceled";
		} catch (DropboxServerException e) {
			// Only 404 gets separate handling. Every other status, including those tested in the
			// empty branches, falls through and is stored as errorCode.
			if (e.error == 304 || e.error == 401 || e.error == 403)
				;
			else if (e.error == 404) {
				// Missing remote folder: create it instead of reporting an error
				createFolder(path);
				// errorCode and errorMessage now come from createFolder, for example 0 with
				// "Folder created", and remoteFiles stays empty. Returning here skips the closing
				// debug log.
				return;
			}
			else if (e.error == 406 || e.error == 415)
				;
			else if (e.error == 507)
				;
			errorCode = e.error;
			// The user-facing text is preferred, with the raw server error text as the fallback.
			errorMessage = e.body.userError;
			if (errorMessage == null) errorMessage = e.body.error;
		} catch (DropboxIOException e) {
			errorCode = 901;
			errorMessage = "Network error.  Try again.";
		} catch (DropboxParseException e) {
			errorCode = 902;
			errorMessage = "Dropbox error.  Try again.";
		} catch (com.dropbox.client2.exception.DropboxException e) {
			errorCode = 903;
			errorMessage = "Unknown error.  Try again.";
		}

		if (BaseApplication.debugMode)
			Log.e("DropBox", "GetList: Error Code: " + errorCode);
		if (BaseApplication.debugMode)
			Log.e("DropBox", "GetList: Error Mssg: " + errorMessage);
	}
	
	/**
	 * Streams the remote file into fileLocal, creating or truncating that local file. It then
	 * judges success by whether anything was written.
	 */
	public void downloadFile(String fileLocal, String fileRemote) {
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "download: fileLocal: " + fileLocal);
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "download: fileRemote: " + fileRemote);

		errorCode = 999;
		errorMessage = "Unknown error";

		try {
			FileOutputStream fos;
			try {
				// 908 means the local path could not be opened for writing, for example because
				// its directory does not exist.
				fos = new FileOutputStream(fileLocal);
			} catch (FileNotFoundException e) {
				errorCode = 908;
				errorMessage = "Couldn't create a local file to store the downloaded data";
				return;
			}

			api.getFile(fileRemote, null, fos, null);
			// A remote file that is legitimately empty also leaves a zero-length local file, so it
			// reports 909.
			if (new File(fileLocal).length() > 0) {
				errorCode = 0;
				errorMessage = "File downloaded";
			} else {
				errorCode = 909;
				errorMessage = "Unknown error.  Try again.";
			}
		} catch (com.dropbox.client2.exception.DropboxUnlinkedException e) {
			errorCode = 905;
			errorMessage = "AuthSession wasn't properly authenticated or user unlinked";
		} catch (DropboxPartialFileException e) {
			errorCode = 904;
			errorMessage = "Download canceled";
		} catch (DropboxServerException e) {
			if (e.error == 304 || e.error == 401 || e.error == 403 || e.error == 404 || e.error == 406 || e.error == 415)
				;
			else if (e.error == 507)
				;
			errorCode = e.error;
			errorMessage = e.body.userError;
			if (errorMessage == null) errorMessage = e.body.error;
		} catch (DropboxIOException e) {
			errorCode = 901;
			errorMessage = "Network error.  Try again.";
		} catch (DropboxParseException e) {
			errorCode = 902;
			errorMessage = "Dropbox error.  Try again.";
		} catch (com.dropbox.client2.exception.DropboxException e) {
			errorCode = 903;
			errorMessage = "Unknown error.  Try again.";
		}
		if (BaseApplication.debugMode)
			Log.e("DropBox", "downloadFile: Error Code: " + errorCode);
		if (BaseApplication.debugMode)
			Log.e("DropBox", "downloadFile: Error Message: " + errorMessage);

	}

	/**
	 * Deletes a remote path, using the same error mapping as downloadFile, where 904 carries the
	 * message "Download canceled".
	 */
	public void deleteFile(String fileRemote) {
		errorCode = 999;
		errorMessage = "Unknown error";

		try {
			api.delete(fileRemote);
			errorCode = 0;
			errorMessage = "File removed";
		} catch (com.dropbox.client2.exception.DropboxUnlinkedException e) {
			errorCode = 905;
			errorMessage = "AuthSession wasn't properly authenticated or user unlinked";
		} catch (DropboxPartialFileException e) {
			errorCode = 904;
			errorMessage = "Download canceled";
		} catch (DropboxServerException e) {
			if (e.error == 304 || e.error == 401 || e.error == 403 || e.error == 404 || e.error == 406 || e.error == 415)
				;
			else if (e.error == 507)
				;
			errorCode = e.error;
			errorMessage = e.body.userError;
			if (errorMessage == null) errorMessage = e.body.error;
		} catch (DropboxIOException e) {
			errorCode = 901;
			errorMessage = "Network error.  Try again.";
		} catch (DropboxParseException e) {
			errorCode = 902;
			errorMessage = "Dropbox error.  Try again.";
		} catch (com.dropbox.client2.exception.DropboxException e) {
			errorCode = 903;
			errorMessage = "Unknown error.  Try again.";
		}
		if (BaseApplication.debugMode)
			Log.e("DropBox", "deleteFile: Error Code: " + errorCode);
		if (BaseApplication.debugMode)
			Log.e("DropBox", "deleteFile: Error Message: " + errorMessage);
	}

	/**
	 * Folder creation shares codes 602, 604 and 606 with uploadFile. The final catch maps any
	 * other exception, including runtime ones, to 997.
	 */
	public void createFolder(String fileRemote) {
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "createFolder: path: " + fileRemote);

		errorCode = 999;
		errorMessage = "Unknown error";

		try {
			api.createFolder(fileRemote);
			errorCode = 0;
			errorMessage = "Folder created";
		} catch (com.dropbox.client2.exception.DropboxUnlinkedException e) {
			errorCode = 602;
			errorMessage = "This app wasn't authenticated properly.";
		} catch (DropboxServerException e) {
			if (e.error == 401 || e.error == 403 || e.error == 404)
				;
			else if (e.error == 507)
				;
			errorCode = e.error;
			errorMessage = e.body.userError;
			if (errorMessage == null) errorMessage = e.body.error;
		} catch (DropboxIOException e) {
			errorCode = 604;
			errorMessage = "Network error. " + fileRemote;
		} catch (com.dropbox.client2.exception.DropboxException e) {
			errorCode = 606;
			errorMessage = "Unknown error. " + fileRemote;
		} catch (Exception e) {
			errorCode = 997;
			errorMessage = "Exception. " + e.getMessage();
		}
		if (BaseApplication.debugMode)
			Log.e("DropBox", "createFolder: Error Code: " + errorCode);
		if (BaseApplication.debugMode)
			Log.e("DropBox", "createFolder: Error Message: " + errorMessage);
	}

	public void uploadFileOverwrite(String fileLocal, String fileRemote) {
		uploadFile(fileLocal, fileRemote, true);
	}

	/**
	 * Sends the whole local file, with its length read from File. overwrite selects
	 * putFileOverwrite; otherwise putFile is called without a parent revision.
	 */
	public void uploadFile(String fileLocal, String fileRemote, boolean overwrite) {
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "putFile: fileLocal: " + fileLocal);
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "putFile: fileRemote: " + fileRemote);
		    
		errorCode = 999;
		errorMessage = "Unknown error";

		File file = new File(fileLocal);

		try {
			// A missing or unreadable local file ends up in the FileNotFoundException branch as
			// 607.
			FileInputStream fis = new FileInputStream(fileLocal);

			if (overwrite)
				api.putFileOverwrite(fileRemote, fis, file.length(), null);
			else
				api.putFile(fileRemote, fis, file.length(), null, null);

			errorCode = 0;
			errorMessage = "uploaded good!";
		} catch (com.dropbox.client2.exception.DropboxUnlinkedException e) {
			errorCode = 602;
			errorMessage = "This app wasn't authenticated properly.";
		} catch (DropboxFileSizeException e) {
			errorCode = 601;
			errorMessage = "This file is too big to upload. " + fileLocal;
		} catch (DropboxPartialFileException e) {
			errorCode = 600;
			errorMessage = "Upload canceled. " + fileLocal;
		} catch (DropboxServerException e) {
			if (e.error == 401 || e.error == 403 || e.error == 404)
				;
			else if (e.error == 507)
				;
			errorCode = e.error;
			errorMessage = e.body.userError;
			if (errorMessage == null) errorMessage = e.body.error;
		} catch (DropboxIOException e) {
			errorCode = 604;
			errorMessage = "Network error. " + fileLocal;
		} catch (DropboxParseException e) {
			errorCode = 605;
			errorMessage = "Dropbox error. " + fileLocal;
		} catch (com.dropbox.client2.exception.DropboxException e) {
			errorCode = 606;
			errorMessage = "Unknown error. " + fileLocal;
		} catch (FileNotFoundException e) {
			errorCode = 607;
			errorMessage = "FileNotFoundException. " + fileLocal;
		}
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "putFile: Error Code: " + errorCode);
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "putFile: Error Message: " + errorMessage);
	}

	/**
	 * Compares file names only: local files missing remotely are uploads and remote files missing
	 * locally are deletes. Files present on both sides are never compared or transferred. Paths
	 * are built by plain concatenation, so both directory strings need a trailing slash.
	 */
	public synchronized void syncDirectory(String dirLocal, String dirRemote, boolean sync) {
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "syncDir: dirLocal: " + dirLocal);
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "syncDir: dirRemote: " + dirRemote);
		
		errorCode = 999;
		errorMessage = "Unknown error";

		List<String> filesRemote = new ArrayList<String>();
		List<String> filesLocal = new ArrayList<String>();
		List<String> filesUpload = new ArrayList<String>();
		List<String> filesDelete = new ArrayList<String>();

		// Check online files
		listRemoteFiles(dirRemote);
		// The listing's errorCode is not checked here. After a failed listing remoteFiles is
		// empty, so every local file counts as an upload.
		if (remoteFiles != null) {
			int count = remoteFiles.size();
			for (int i=0; i<count; i++) {
				filesRemote.add(remoteFiles.get(i).fileName());
			}
		}

		// Get local file list
		File dir_local = new File(dirLocal);
		if (dir_local != null) {
			File[] files = dir_local.listFiles();
			// Subdirectories are skipped, so only plain files take part in the comparison.
			if (files != null && files.length > 0) {
				for (File f : files)
					if (f.isFile())
						filesLocal.add(f.getName());
			}
		}

		// Check upload differential
		int onlineCount, localCount;

		onlineCount = filesRemote.size();
		localCount = filesLocal.size();
		for (int i=0; i<onlineCount; i++) {
			String f = filesRemote.get(i);
			// Example: remote {a, b} and local {b, c} give deletes {a} and uploads {c}, so the
			// counts are 1 and 1.
			if (!filesLocal.contains(f)) filesDelete.add(f);
		}
		for (int i=0; i<localCount; i++) {
			String f = filesLocal.get(i);
			if (!filesRemote.contains(f)) filesUpload.add(f);
		}

		pendingUploads = filesUpload.size();
		pendingDeletes = filesDelete.size();

		if (BaseApplication.debugMode)
			Log.e("DropBox", "syncDir: Count: " + pendingUploads + " / " + pendingDeletes);

		// Upload & Delete differential
		if (sync) {
			// With nothing pending, it reports success and returns early, skipping the summary
			// message and the debug logs.
			if (pendingUploads != 0 || pendingDeletes != 0) {
				for (int i=0; i<pendingUploads; i++) {
					String f = filesUpload.get(i);
					uploadFileOverwrite(dirLocal + f, dirRemote + f);
					// The first failed upload prefixes the message and leaves the upload loop.
					if (errorCode != 0) { errorMessage = "Stop file sync " + errorMessage; break; }
				}
				for (int i=0; i<pendingDeletes; i++) {
					String f = filesDelete.get(i);
						deleteFile(dirRemote + f);
					if (errorCode != 0) { errorMessage = "Stop file sync " + errorMessage; break; }
				}
			} else { errorCode = 0; errorMessage = "Online dir " + dirRemote + " in sync"; return; }
		}
		// When sync is false, errorCode is what the listing left, 0 on success. The message then
		// summarizes the counts, such as "Online dir /notes/ AD:1,1".
		if (errorCode == 0) errorMessage = "Online dir " + dirRemote + " AD:" + pendingUploads + "," + pendingDeletes;
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "syncDir: Error Code: " + errorCode);
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "syncDir: Error Message: " + errorMessage);
	}
	
	/**
	 * Copies down remote files whose names are absent locally, and never deletes or overwrites
	 * local files. Like syncDirectory, it needs trailing slashes on both directories.
	 */
	public synchronized void downloadNewFiles(String dirLocal, String dirRemote, boolean sync) {
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "syncDir: dirLocal: " + dirLocal);
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "syncDir: dirRemote: " + dirRemote);
		
		errorCode = 999;
		errorMessage = "Unknown error";

		List<String> filesRemote = new ArrayList<String>();
		List<String> filesLocal = new ArrayList<String>();
		List<String> filesDownload = new ArrayList<String>();

		// Check online files
		listRemoteFiles(dirRemote);
		if (remoteFiles != null) {
			int count = remoteFiles.size();
			for (int i=0; i<count; i++) {
				filesRemote.add(remoteFiles.get(i).fileName());
			}
		}

		// Get local file list
		File dir_local = new File(dirLocal);
		if (dir_local != null) {
			File[] files = dir_local.listFiles();
			// Unlike syncDirectory, local directories are also collected. A local subfolder named
			// like a remote file therefore suppresses that download.
			if (files != null)
				for (File f : files)
					filesLocal.add(f.getName());
		}

		// Check download differential: online files missing locally
		int onlineCount = filesRemote.size();
		for (int i=0; i<onlineCount; i++) {
			String f = filesRemote.get(i);
			// Example: remote {x, y} and local {y} give one download, x, so pendingCount is 1.
			if (!filesLocal.contains(f)) filesDownload.add(f);
		}

		pendingCount = filesDownload.size();
		if (BaseApplication.debugMode)
			Log.e("DropBox", "syncDir: Count: " + pendingCount);

		// Download differential
		if (sync) {
			if (pendingCount != 0) {
				for (int i=0; i<pendingCount; i++) {
					String f = filesDownload.get(i);
					downloadFile(dirLocal + f, dirRemote + f);
					if (errorCode != 0) { errorMessage = "Stop file sync " + errorMessage; break; }
				}
			} else { errorCode = 0; errorMessage = "Online dir " + dirRemote + " in sync"; return; }
		}
		// The summary reports the number of files found missing, for example "Online dir /notes/.
		// G:1".
		if (errorCode == 0) errorMessage = "Online dir " + dirRemote + ". G:" + pendingCount;
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "syncDir: Error Code: " + errorCode);
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "syncDir: Error Message: " + errorMessage);
	}
	
	/**
	 * Returns an informational dialog with only a close button. It does not start the
	 * authentication flow itself.
	 */
	public AlertDialog buildAuthDialog() {
		return new AlertDialog.Builder(context)
		.setTitle("Dropbox authentication")
		.setMessage(ShareStrings.share_m_dia_link_message_dropbox)
		.setNegativeButton(ShareStrings.share_close, null)
		.create();
	}
	
}
