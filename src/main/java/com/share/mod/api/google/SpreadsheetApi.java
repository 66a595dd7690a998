/*
 * Reads Google Sheets GData feeds with a bearer token: fetchSpreadsheets lists the user's
 * spreadsheets and fetchWorksheets lists the worksheets of one spreadsheet key. Each call opens
 * its own DefaultHttpClient, SAX-parses a 2xx body with a namespace-aware parser into a public
 * list, then normalises the status through setResult the same way PicasaApi does.
 */
package com.share.mod.api.google;

import android.util.Log;

import com.app.share.BaseApplication;
import com.britenex.share.mod.feed.AtomFeedHandler;
import com.britenex.share.mod.feed.FeedEntry;
import com.britenex.share.mod.feed.SheetFeedHandler;
import com.britenex.share.mod.feed.SheetRow;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SpreadsheetApi {

	public static String TAG = "ApiSpreadsheetV2";
	
	public String accessToken = "";
	
	public int resultCode;
	public String resultMessage;
	
	/**
	 * Replaced only by a successful parse; a failed call leaves the previous list, or null if none
	 * was loaded.
	 */
	public List<FeedEntry> spreadsheets;
	public List<SheetRow> worksheets;
	
	public SpreadsheetApi(String accessToken) {
		this.accessToken = accessToken;
	}

	public void fetchSpreadsheets() {
		// Both the try and the catch path overwrite this through setResult.
		resultCode = 0;
		resultMessage = "";
		
		try {
			HttpGet get = new HttpGet(GoogleUrls.spreadsheets() + "/feeds/spreadsheets/private/full");
			get.addHeader("GData-Version", "3.0");
			get.addHeader("Authorization", "Bearer " + accessToken);
			
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(get);
			// The stream is opened before the status is checked but read only when the status is
			// 2xx.
			InputStream entity = response.getEntity().getContent();
			
			StatusLine status = response.getStatusLine();
			int resultCode = status.getStatusCode();
			String resultMessage = status.getReasonPhrase();

			if (resultCode >= 200 && resultCode < 300) {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// Namespace awareness makes the parser report each element's namespace URI and
				// local name to the handler.
				factory.setNamespaceAware(true);
				SAXParser parser = factory.newSAXParser();
				AtomFeedHandler dataHandler = new AtomFeedHandler();
				parser.parse(entity, dataHandler);
				spreadsheets = dataHandler.getEntries();
			}
			
			setResult(resultCode, resultMessage);
			client.getConnectionManager().shutdown();
			
		} catch (Exception e) {
			// Any exception, including a parse failure, sets 998 with the exception message.
			setResult(998, e.getMessage());
			e.printStackTrace();
		}
		
		if (BaseApplication.debugMode) Log.e(TAG, "Result - getSpreadsheets: count: " + (spreadsheets == null ? 0 : spreadsheets.size()));
		if (BaseApplication.debugMode) Log.e(TAG, "Result - getSpreadsheets: " + resultCode + "." + resultMessage);
	}
	
	public void fetchWorksheets(String key) {
		resultCode = 0;
		resultMessage = "";

		try {
			// The key is substituted into the path, so key "abc" gives
			// .../feeds/worksheets/abc/private/full; a null key makes replace throw, which ends as
			// result 998.
			String url = GoogleUrls.spreadsheets() + "/feeds/worksheets/{key}/private/full";
			url = url.replace("{key}", key);

			HttpGet get = new HttpGet(url);
			get.addHeader("GData-Version", "3.0");
			get.addHeader("Authorization", "Bearer " + accessToken);
			
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(get);
			InputStream entity = response.getEntity().getContent();
			
			StatusLine status = response.getStatusLine();
			int resultCode = status.getStatusCode();
			String resultMessage = status.getReasonPhrase();

			if (resultCode >= 200 && resultCode < 300) {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				SAXParser parser = factory.newSAXParser();
				SheetFeedHandler dataHandler = new SheetFeedHandler();
				parser.parse(entity, dataHandler);
				worksheets = dataHandler.getEntries();
			}

			setResult(resultCode, resultMessage);
			client.getConnectionManager().shutdown();

		} catch (Exception e) {
			setResult(998, e.getMessage());
			e.printStackTrace();
		}

		if (BaseApplication.debugMode) Log.e(TAG, "Result - getWorksheets: key: " + key);
		// The token is masked as *** unless it is null or empty.
		if (BaseApplication.debugMode) Log.e(TAG, "Result - getWorksheets: mAccessToken: "
				+ (accessToken == null || accessToken.length() == 0 ? accessToken : "***"));
		if (BaseApplication.debugMode) Log.e(TAG, "Result - getWorksheets: count: " + (worksheets == null ? 0 : worksheets.size()));
		if (BaseApplication.debugMode) Log.e(TAG, "Result - getWorksheets: " + resultCode + "." + resultMessage);
	}

	/**
	 * 2xx becomes 0, 401 and 403 get sign-in advice appended, -1 gets a prefix: -1 "timeout" gives
	 * "Server not responding. timeout".
	 */
	public void setResult(int resultCode, String resultMessage) {

		// HTTP 401 and 403 point to a broken Google authorization.

		if (resultCode >= 200 && resultCode < 300) {
			this.resultCode = 0;
		} else {
			this.resultCode = resultCode;
		}

		this.resultMessage = "";
		if (this.resultCode == 401 || this.resultCode == 403) {
			this.resultMessage = resultMessage + " Found problem in Google authentication. Please reset the Google link in \"Default email & Sign-in\" in settings and try again.";
		} else if (this.resultCode == -1) {
			this.resultMessage = "Server not responding. " + resultMessage;
		} else {
			this.resultMessage = resultMessage;
		}
	}
	
}
