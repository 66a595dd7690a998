/*
 * Downloads the rows of one worksheet as an XML list feed, parses them into ImportRow objects, and
 * can write them out as a text file for import. fetchLists does the HTTP request and the parsing,
 * and it reports through the inherited resultCode and resultMessage fields. importSheet calls
 * fetchLists first and writes the file only when it returned 0. The lists field is replaced on
 * each fetch, so readers should take it after the call finishes.
 */
package com.britenex.torlerix.mod.sheets;

import android.util.Log;

import com.torlerix.data.MyApp;
import com.app.share.BaseApplication;
import com.britenex.share.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

public class SpreadsheetApi
	extends com.share.mod.api.google.SpreadsheetApi {
	
	// consts
	// -- Filename to which CSV data is downloaded.
	public static final String IMPORT_FILE_PATH = 
		MyApp.demoDataDir + File.separator + "GDocsImport.tmp";
	public static final String IMPORT_XML_PATH = 
		MyApp.demoDataDir + File.separator + "GDocsImportXml.tmp";
	
	// vars
	public List<ImportRow> lists;
	
	//===============================================
	
	public SpreadsheetApi(String aAuthToken) {
		super(aAuthToken);
		
		spreadsheets = new ArrayList<>();
		worksheets = new ArrayList<>();
		lists = new ArrayList<ImportRow>();
	}

	//===============================================
	
	/////
	// -- List
	/////
	
	/** Retrieve a list of rows of a worksheet. */
	public void fetchLists(String aSpreadsheetId, String aWorksheetId) {

		// 999 is a starting value that every path below overwrites: 0 for success, the HTTP status
		// on a non-2xx reply, or 532 on an exception.
		resultCode = 999;
		resultMessage = "";

		// A fresh empty list means a failed fetch leaves no rows from an earlier call.
		lists = new ArrayList<ImportRow>();

		// For spreadsheet id abc and worksheet id w1, the path ends in
		// /feeds/list/abc/w1/private/full.
		String fetchUrl = 
			(com.share.mod.api.google.GoogleUrls.spreadsheets() + "/feeds/list/{key}/{worksheetId}/private/full")
				.replace("{key}", aSpreadsheetId).replace("{worksheetId}", aWorksheetId);

		SpreadsheetEntryHandler entry_handler; // builds list of rows

		try {
			HttpClient sheetsClient = new DefaultHttpClient();
			BasicHttpContext context = new BasicHttpContext();

			HttpGet get = new HttpGet(fetchUrl);
			get.setHeader("Authorization", "Bearer " + accessToken);

			HttpResponse httpResponse = sheetsClient.execute(get, context);
			StatusLine responseStatus = httpResponse.getStatusLine();

			int statusCode = responseStatus.getStatusCode();
			String reasonPhrase = responseStatus.getReasonPhrase();
			boolean statusOk = statusCode >= 200 && statusCode < 300;

			if (statusOk) {
				resultCode = 0;
				resultMessage = reasonPhrase;

				SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
				// Namespace awareness is needed because the handler picks field elements by
				// namespace URI and uses their local names as column names.
				mySAXParserFactory.setNamespaceAware(true);
				SAXParser saxParser = mySAXParserFactory.newSAXParser();

				// Create a new SpreadsheetEntryHandler and send to SAX Parser.
				entry_handler = new SpreadsheetEntryHandler(this);

				saxParser.parse(httpResponse.getEntity().getContent(), entry_handler);

				// Get list of rows from SAX Parser.
				lists = entry_handler.getEntries();

			} else {
				resultCode = statusCode;
				resultMessage = reasonPhrase;
			}
			sheetsClient.getConnectionManager().shutdown();
		
		} catch (Exception e) {
			resultCode = 532;
			resultMessage = e.getMessage();
			e.printStackTrace();
		}
		
		if (BaseApplication.debugMode)
			Log.e("MyApiSpreadsheet", "Result - getLists: count. " + lists.size());
		if (BaseApplication.debugMode)
			Log.e("MyApiSpreadsheet", "Result - getLists: " + resultCode + "." + resultMessage);
	}

	//===============================================
	
	/////
	// -- Import
	/////

		public void importSheet(String aSpreadsheetId, String aWorksheetId) {

			// If the fetch fails, its code and message are kept and nothing is written.
			fetchLists(aSpreadsheetId, aWorksheetId);
			if (resultCode != 0)
				return;
			if (MyApp.debugMode)
				Log.e("MyApiSpreadsheet", "list count: " + lists.size());

			StringBuilder sb = new StringBuilder();

			int rowCount = lists.size();
			for (int i=0; i<rowCount; i++) {
				ImportRow row = lists.get(i);
				// The header text is taken from the first row only, and then every row, including
				// the first, contributes its data line.
				if (i == 0)
					sb.append(row.getHeader()); // header row
				sb.append(row.getRow()); // data row
			}

			// Write the data to the file
			String result = FileUtils.writeTextFile(new File(IMPORT_FILE_PATH), sb.toString(), false, false);

			// The file helper reports failure with a result string starting with Failed!, which
			// becomes code -2; anything else counts as success.
			if (result.substring(0, 7).equals("Failed!")) {
				resultCode = -2;
				resultMessage = result;
			} else {
				resultCode = 0;
				resultMessage = "";
			}

		}

	//===============================================
}
