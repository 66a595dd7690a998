/*
 * Uploads one local file to Google Drive (API v2) into a folder found by title, authenticating
 * each request with a bearer access token. uploadFile first searches for the folder, creates it
 * when the search succeeds but finds nothing, then posts a multipart/related body whose first part
 * is the JSON metadata and whose second part is the file. Every request ends in setResult, which
 * leaves resultCode at 0 for 2xx, the HTTP status otherwise, or 998 on an exception; callers read
 * resultCode and resultMessage after uploadFile returns.
 */
package com.share.mod.api.google;

import android.net.Uri;
import android.util.Log;

import com.app.share.BaseApplication;
import com.britenex.share.mod.feed.MultipartBody;
import com.britenex.share.utils.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Drive API v2: uploads a file into a folder of "My Drive", creating the folder when it is missing.
 */
public class DriveClient {

	public static String TAG = "ApiDrive";
	public static final String FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";

	public String accessToken = "";

	public int resultCode;
	public String resultMessage;

	public DriveClient(String accessToken) {
		this.accessToken = accessToken;
	}

	public void uploadFile(File file, String title, String folderTitle, String mimeType) {
		if (BaseApplication.debugMode) Log.e(TAG, "Start - uploadFile: " + file + " : " + title + " : " + folderTitle);

		// 999 stands until the first request overwrites it through setResult.
		resultCode = 999;
		resultMessage = "";

		DriveFile folder = findFolder(folderTitle);
		// The folder is created only when the search succeeded and found nothing; a failed search
		// keeps its error code.
		if (resultCode == 0 && folder == null) folder = createFolder(folderTitle);
		// Stops on a failed search or a failed create, so the upload only runs once a folder is
		// known.
		if (resultCode != 0) return;

		String[][] headers = new String[][] { { "Authorization", "Bearer " + accessToken } };

		try {
			// The boundary "END_OF_PART" must match the one named in the content type below.
			MultipartBody multipartBody = new MultipartBody("", "END_OF_PART");
			// The metadata part gives the title, MIME type and id of the parent folder.
			multipartBody.addField(new DriveFile(title, mimeType, folder.id).toJson(), "application/json; charset=UTF-8");
			// A null MIME type is sent as "application/octet-stream".
			multipartBody.addFile(file, mimeType == null ? "application/octet-stream" : mimeType);

			ByteArrayEntity entity = new ByteArrayEntity(multipartBody.toByteArray());
			entity.setContentType("multipart/related; boundary=\"END_OF_PART\"");

			HttpRequest request = new HttpRequest();
			// convert=true asks Drive to convert the upload to a Google format where it can.
			request.setUrl(GoogleUrls.googleapis() + "/upload/drive/v2/files?uploadType=multipart&convert=true");
			request.setHeaders(headers);
			request.setEntity(entity);
			request.executePost();

			setResult(request.statusCode, request.reasonPhrase);

		} catch (Exception e) {
			setResult(998, e.getMessage());
			e.printStackTrace();
		}

		if (BaseApplication.debugMode) Log.e(TAG, "Result - uploadFile: " + resultCode + "." + resultMessage);
	}

	private DriveFile findFolder(String folderTitle) {
		DriveFile folder = null;

		// Single quotes are escaped for the Drive query: a folder "My 'Lists'" becomes title='My
		// \'Lists\''; the whole query is then URL-encoded.
		String query = "title='" + folderTitle.replace("'", "\\'") + "' and mimeType='" + FOLDER_MIME_TYPE
				+ "' and trashed=false";
		String[][] headers = new String[][] { { "Authorization", "Bearer " + accessToken } };

		try {
			HttpRequest request = new HttpRequest();
			request.setUrl(GoogleUrls.googleapis() + "/drive/v2/files?q=" + Uri.encode(query));
			request.setHeaders(headers);
			request.executeGet();

			if (request.statusCode >= 200 && request.statusCode < 300) {
				JSONObject list = new JSONObject(EntityUtils.toString(request.responseEntity, "UTF-8"));
				JSONArray items = list.optJSONArray("items");
				if (items != null && items.length() > 0) {
					// When several folders share the title, the first returned is used.
					folder = new DriveFile(toMap(items.getJSONObject(0)));
				}
			}
			// The status is recorded even when it is not 2xx, which is how uploadFile learns the
			// search failed.
			setResult(request.statusCode, request.reasonPhrase);

		} catch (Exception e) {
			setResult(998, e.getMessage());
			e.printStackTrace();
		}

		if (BaseApplication.debugMode) Log.e(TAG, "Result - findFolder: " + folder);
		return folder;
	}

	private DriveFile createFolder(String folderTitle) {
		DriveFile folder = null;

		String[][] headers = new String[][] { { "Authorization", "Bearer " + accessToken } };

		try {
			// Folder metadata with an empty parent id.
			StringEntity se = new StringEntity(new DriveFile(folderTitle, FOLDER_MIME_TYPE, "").toJson(), "UTF-8");
			se.setContentType("application/json; charset=UTF-8");

			HttpRequest request = new HttpRequest();
			request.setUrl(GoogleUrls.googleapis() + "/drive/v2/files");
			request.setHeaders(headers);
			request.setEntity(se);
			request.executePost();

			// Only a 2xx response is parsed into the returned folder.
			if (request.statusCode >= 200 && request.statusCode < 300) folder = readFile(request);
			setResult(request.statusCode, request.reasonPhrase);

		} catch (Exception e) {
			setResult(998, e.getMessage());
			e.printStackTrace();
		}

		if (BaseApplication.debugMode) Log.e(TAG, "Result - createFolder: " + folder);
		return folder;
	}

	private DriveFile readFile(HttpRequest request) throws Exception {
		return new DriveFile(toMap(new JSONObject(EntityUtils.toString(request.responseEntity, "UTF-8"))));
	}

	// JSON object -> Map, arrays as json-simple JSONArray lists
	private static Map<String, Object> toMap(JSONObject json) throws JSONException {
		// Nested objects become maps recursively, arrays become json-simple lists and
		// JSONObject.NULL becomes null.
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(json.get(key)));
		}
		return map;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject) return toMap((JSONObject) value);
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			org.json.simple.JSONArray list = new org.json.simple.JSONArray();
			for (int i = 0; i < array.length(); i++) list.add(toValue(array.get(i)));
			return list;
		}
		if (value == JSONObject.NULL) return null;
		return value;
	}

	public void setResult(int resultCode, String resultMessage) {

		// HTTP 401 and 403 point to a broken Google authorization.

		if (resultCode >= 200 && resultCode < 300) {
			this.resultCode = 0;
		} else {
			this.resultCode = resultCode;
		}

		this.resultMessage = "";
		// 401 and 403 add advice to reset the Google link, and -1 is reported as the server not
		// responding.
		if (this.resultCode == 401 || this.resultCode == 403) {
			this.resultMessage = resultMessage
					+ " Found problem in Google authentication. Please reset the Google link in \"Default email & Sign-in\" in settings and try again.";
		} else if (this.resultCode == -1) {
			this.resultMessage = "Server not responding. " + resultMessage;
		} else {
			this.resultMessage = resultMessage;
		}
	}

}
