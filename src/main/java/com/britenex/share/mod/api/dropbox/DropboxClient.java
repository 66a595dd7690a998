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
import com.dropbox.client2.a.b;
import com.dropbox.client2.a.c;
import com.dropbox.client2.a.e;
import com.dropbox.client2.a.f;
import com.dropbox.client2.a.h;
import com.dropbox.client2.c.l;
import com.dropbox.client2.c.n;
import com.dropbox.client2.c.p;
import com.dropbox.client2.g;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DropboxClient {

	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	public static String appKey = null;
	public static String appSecret = null;
	private static final n accessType = n.APP_FOLDER;
	public boolean authorized;
	public com.dropbox.client2.a_2<com.dropbox.client2.android.a_2> session;

	public List<g> remoteFiles;

	public boolean busy = false;

	public int errorCode;
	public String errorMessage;

	public int pendingUploads;
	public int pendingDeletes;
	public int pendingCount;
	
	public String newestBackupName = "";
	public long newestBackupTime = 0;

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

		int editionId = EditionResolver.indexOfPackage(context.getPackageName());
		if (editionId >= 0) {
			appKey = APP_KEYS[editionId];
			appSecret = APP_SECRETS[editionId];

			com.dropbox.client2.android.a_2 authSession = buildSession();
			session = new com.dropbox.client2.a_2<com.dropbox.client2.android.a_2>(authSession);

			setAuthorized(session.a().h());
		}
	}

	private com.dropbox.client2.android.a_2 buildSession() {
		l appKeyPair = new l(appKey, appSecret);
		com.dropbox.client2.android.a_2 session;

		String[] stored = loadStoredKeys();
		if (stored != null) {
			com.dropbox.client2.c.k accessToken = new com.dropbox.client2.c.k(stored[0], stored[1]);
			session = new com.dropbox.client2.android.a_2(appKeyPair, accessType, accessToken);
		} else {
			session = new com.dropbox.client2.android.a_2(appKeyPair, accessType);
		}

		return session;
	}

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

	public void saveKeys(String key, String secret) {
		prefsEditor.putString("ACCESS_KEY", key);
		prefsEditor.putString("ACCESS_SECRET", secret);
		prefsEditor.commit();
	}

	private void clearKeys() {
		prefsEditor.putString("ACCESS_KEY", null);
		prefsEditor.putString("ACCESS_SECRET", null);
		prefsEditor.commit();
	}

	public void logOut() {
		com.dropbox.client2.android.a_2 session = this.session.a();

		session.c();

		if (BaseApplication.debugMode)
			Log.e("DropBox", "logOut: isLinked? " + session.h());
		if (BaseApplication.debugMode)
			Log.e("DropBox", "logOut: authenticationSuccessful? " + session.a());
		if (BaseApplication.debugMode)
			Log.e("DropBox", "logOut: token? " + session.e());

		clearKeys();
		setAuthorized(false);
	}

	public void setAuthorized(boolean auth) {
		authorized = auth;
	}

	public void processAuth() {
		errorCode = 0;
		errorMessage = "No error";

		com.dropbox.client2.android.a_2 authSession = this.session.a();

		if (BaseApplication.debugMode)
			Log.e("DropBox", "processAuth: isLinked? " + authSession.h());
		if (BaseApplication.debugMode)
			Log.e("DropBox", "processAuth: authenticationSuccessful? " + authSession.a());
		if (BaseApplication.debugMode)
			Log.e("DropBox", "processAuth: token? " + authSession.e());

		if (authSession.a()) {
			try {
				authSession.b();

				p token = authSession.e();
				saveKeys(token.a, token.b);
				setAuthorized(true);

				errorCode = 0;
				errorMessage = "Authetication processed";
			} catch (IllegalStateException e) {
				errorCode = 499;
				errorMessage = "Java exception. " + e;
			}
		}
		if (BaseApplication.debugMode)
			Log.e("DropBox", "processAuth: result " + errorCode + ": " + errorMessage);

		if (BaseApplication.debugMode)
			Log.e("DropBox", "processAuth: isLinked? " + authSession.h());
		if (BaseApplication.debugMode)
			Log.e("DropBox", "processAuth: authenticationSuccessful? " + authSession.a());
		if (BaseApplication.debugMode)
			Log.e("DropBox", "processAuth: token? " + authSession.e());

	}

	public void createFolders(String[] foldersLocal) {
		errorCode = 0;
		errorMessage = "No problem";

		try {
			// Check online folders
			g searchRes = session.a("/", 1000, null, true, null);
			List<String> foldersRemote = new ArrayList<String>();
			for (g f : searchRes.n)
				if (f.d && !f.m)
					foldersRemote.add(f.a());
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
		} catch (com.dropbox.client2.a.a_2 e1) {
			e1.printStackTrace();
			errorCode = 903;
			errorMessage = "Unknown error.  Try again.";
		}
	}
	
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
				Log.e("DropBox", "Count: online: " + remoteFiles.get(i).e);
			String name = remoteFiles.get(i).a();
			if (name.contains(".msz")) {
				long time = BackupFileInfo.parseBackupTime(name);
				if (time > newestBackupTime) {
					newestBackupTime = time;
					newestBackupName = name;
				}
			}
		}
	}

	public void listRemoteFiles(String path) {
		errorCode = 999;
		errorMessage = "Unknown error";
		remoteFiles = new ArrayList<g>();

		try {
			g searchRes = session.a(path, 1000, null, true, null);

			if (!searchRes.d || searchRes.n == null) {
				errorCode = 907;
				errorMessage = "File or empty directory";
				return;
			}

			for (g f : searchRes.n)
				if (!f.d && !f.m)
					remoteFiles.add(f);

			errorCode = 0;
			errorMessage = "Online file list retrieved";
		} catch (com.dropbox.client2.a.j e) {
			errorCode = 905;
			errorMessage = "AuthSession wasn't properly authenticated or user unlinked";
		} catch (f e) {
			errorCode = 904;
			errorMessage = "Download canceled";
		} catch (h e) {
			if (e.b == 304 || e.b == 401 || e.b == 403)
				;
			else if (e.b == 404) {
				// Missing remote folder: create it instead of reporting an error
				createFolder(path);
				return;
			}
			else if (e.b == 406 || e.b == 415)
				;
			else if (e.b == 507)
				;
			errorCode = e.b;
			errorMessage = e.a.b;
			if (errorMessage == null) errorMessage = e.a.a;
		} catch (c e) {
			errorCode = 901;
			errorMessage = "Network error.  Try again.";
		} catch (e e) {
			errorCode = 902;
			errorMessage = "Dropbox error.  Try again.";
		} catch (com.dropbox.client2.a.a_2 e) {
			errorCode = 903;
			errorMessage = "Unknown error.  Try again.";
		}

		if (BaseApplication.debugMode)
			Log.e("DropBox", "GetList: Error Code: " + errorCode);
		if (BaseApplication.debugMode)
			Log.e("DropBox", "GetList: Error Mssg: " + errorMessage);
	}
	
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
				fos = new FileOutputStream(fileLocal);
			} catch (FileNotFoundException e) {
				errorCode = 908;
				errorMessage = "Couldn't create a local file to store the downloaded data";
				return;
			}

			session.a(fileRemote, null, fos, null);
			if (new File(fileLocal).length() > 0) {
				errorCode = 0;
				errorMessage = "File downloaded";
			} else {
				errorCode = 909;
				errorMessage = "Unknown error.  Try again.";
			}
		} catch (com.dropbox.client2.a.j e) {
			errorCode = 905;
			errorMessage = "AuthSession wasn't properly authenticated or user unlinked";
		} catch (f e) {
			errorCode = 904;
			errorMessage = "Download canceled";
		} catch (h e) {
			if (e.b == 304 || e.b == 401 || e.b == 403 || e.b == 404 || e.b == 406 || e.b == 415)
				;
			else if (e.b == 507)
				;
			errorCode = e.b;
			errorMessage = e.a.b;
			if (errorMessage == null) errorMessage = e.a.a;
		} catch (c e) {
			errorCode = 901;
			errorMessage = "Network error.  Try again.";
		} catch (e e) {
			errorCode = 902;
			errorMessage = "Dropbox error.  Try again.";
		} catch (com.dropbox.client2.a.a_2 e) {
			errorCode = 903;
			errorMessage = "Unknown error.  Try again.";
		}
		if (BaseApplication.debugMode)
			Log.e("DropBox", "downloadFile: Error Code: " + errorCode);
		if (BaseApplication.debugMode)
			Log.e("DropBox", "downloadFile: Error Message: " + errorMessage);

	}

	public void deleteFile(String fileRemote) {
		errorCode = 999;
		errorMessage = "Unknown error";

		try {
			session.b(fileRemote);
			errorCode = 0;
			errorMessage = "File removed";
		} catch (com.dropbox.client2.a.j e) {
			errorCode = 905;
			errorMessage = "AuthSession wasn't properly authenticated or user unlinked";
		} catch (f e) {
			errorCode = 904;
			errorMessage = "Download canceled";
		} catch (h e) {
			if (e.b == 304 || e.b == 401 || e.b == 403 || e.b == 404 || e.b == 406 || e.b == 415)
				;
			else if (e.b == 507)
				;
			errorCode = e.b;
			errorMessage = e.a.b;
			if (errorMessage == null) errorMessage = e.a.a;
		} catch (c e) {
			errorCode = 901;
			errorMessage = "Network error.  Try again.";
		} catch (e e) {
			errorCode = 902;
			errorMessage = "Dropbox error.  Try again.";
		} catch (com.dropbox.client2.a.a_2 e) {
			errorCode = 903;
			errorMessage = "Unknown error.  Try again.";
		}
		if (BaseApplication.debugMode)
			Log.e("DropBox", "deleteFile: Error Code: " + errorCode);
		if (BaseApplication.debugMode)
			Log.e("DropBox", "deleteFile: Error Message: " + errorMessage);
	}

	public void createFolder(String fileRemote) {
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "createFolder: path: " + fileRemote);

		errorCode = 999;
		errorMessage = "Unknown error";

		try {
			session.a(fileRemote);
			errorCode = 0;
			errorMessage = "Folder created";
		} catch (com.dropbox.client2.a.j e) {
			errorCode = 602;
			errorMessage = "This app wasn't authenticated properly.";
		} catch (h e) {
			if (e.b == 401 || e.b == 403 || e.b == 404)
				;
			else if (e.b == 507)
				;
			errorCode = e.b;
			errorMessage = e.a.b;
			if (errorMessage == null) errorMessage = e.a.a;
		} catch (c e) {
			errorCode = 604;
			errorMessage = "Network error. " + fileRemote;
		} catch (com.dropbox.client2.a.a_2 e) {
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

	public void uploadFile(String fileLocal, String fileRemote, boolean overwrite) {
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "putFile: fileLocal: " + fileLocal);
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "putFile: fileRemote: " + fileRemote);
		    
		errorCode = 999;
		errorMessage = "Unknown error";

		File file = new File(fileLocal);

		try {
			FileInputStream fis = new FileInputStream(fileLocal);

			if (overwrite)
				session.a(fileRemote, fis, file.length(), null);
			else
				session.a(fileRemote, fis, file.length(), null, null);

			errorCode = 0;
			errorMessage = "uploaded good!";
		} catch (com.dropbox.client2.a.j e) {
			errorCode = 602;
			errorMessage = "This app wasn't authenticated properly.";
		} catch (b e) {
			errorCode = 601;
			errorMessage = "This file is too big to upload. " + fileLocal;
		} catch (f e) {
			errorCode = 600;
			errorMessage = "Upload canceled. " + fileLocal;
		} catch (h e) {
			if (e.b == 401 || e.b == 403 || e.b == 404)
				;
			else if (e.b == 507)
				;
			errorCode = e.b;
			errorMessage = e.a.b;
			if (errorMessage == null) errorMessage = e.a.a;
		} catch (c e) {
			errorCode = 604;
			errorMessage = "Network error. " + fileLocal;
		} catch (e e) {
			errorCode = 605;
			errorMessage = "Dropbox error. " + fileLocal;
		} catch (com.dropbox.client2.a.a_2 e) {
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
		if (remoteFiles != null) {
			int count = remoteFiles.size();
			for (int i=0; i<count; i++) {
				filesRemote.add(remoteFiles.get(i).a());
			}
		}

		// Get local file list
		File dir_local = new File(dirLocal);
		if (dir_local != null) {
			File[] files = dir_local.listFiles();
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
			if (pendingUploads != 0 || pendingDeletes != 0) {
				for (int i=0; i<pendingUploads; i++) {
					String f = filesUpload.get(i);
					uploadFileOverwrite(dirLocal + f, dirRemote + f);
					if (errorCode != 0) { errorMessage = "Stop file sync " + errorMessage; break; }
				}
				for (int i=0; i<pendingDeletes; i++) {
					String f = filesDelete.get(i);
						deleteFile(dirRemote + f);
					if (errorCode != 0) { errorMessage = "Stop file sync " + errorMessage; break; }
				}
			} else { errorCode = 0; errorMessage = "Online dir " + dirRemote + " in sync"; return; }
		}
		if (errorCode == 0) errorMessage = "Online dir " + dirRemote + " AD:" + pendingUploads + "," + pendingDeletes;
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "syncDir: Error Code: " + errorCode);
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "syncDir: Error Message: " + errorMessage);
	}
	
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
				filesRemote.add(remoteFiles.get(i).a());
			}
		}

		// Get local file list
		File dir_local = new File(dirLocal);
		if (dir_local != null) {
			File[] files = dir_local.listFiles();
			if (files != null)
				for (File f : files)
					filesLocal.add(f.getName());
		}

		// Check download differential: online files missing locally
		int onlineCount = filesRemote.size();
		for (int i=0; i<onlineCount; i++) {
			String f = filesRemote.get(i);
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
		if (errorCode == 0) errorMessage = "Online dir " + dirRemote + ". G:" + pendingCount;
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "syncDir: Error Code: " + errorCode);
		if (BaseApplication.debugMode)
		    Log.e("DropBox", "syncDir: Error Message: " + errorMessage);
	}
	
	public AlertDialog buildAuthDialog() {
		return new AlertDialog.Builder(context)
		.setTitle("Dropbox authentication")
		.setMessage(ShareStrings.share_m_dia_link_message_dropbox)
		.setNegativeButton(ShareStrings.share_close, null)
		.create();
	}
	
}
