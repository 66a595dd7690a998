/*
 * Reads a CSV file into a list of ImportRow objects, using the first record as the column header
 * and each later record as one row of name/value pairs keyed by those header labels. Results and
 * failures are left in public fields rather than returned, so callers check errorCode after
 * loadCsv and then read rows.
 */
package com.britenex.torlerix.mod.sheets;

import android.content.Context;
import android.util.Log;

import com.torlerix.data.MyApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class CsvReader {

	// vars
	public List<ImportRow> rows;
	public int errorCode;
	public String errorMessage;

	public static String[] header;
	public int lineStart = 0, lineEnd = 0;

  public static final String[] columnNames= 
    { "fxFieldId","fxFieldName","fxFieldType","fxFieldPosition","fxFieldDefault","fxFieldSelection" };

  
	//===============================================
	
	public CsvReader(Context context) {
		rows = new ArrayList<ImportRow>();
	}

	//===============================================

	public void loadCsv(File aCsvFile) {
		BufferedReader br;
		// Each load starts fresh, so rows from an earlier file and the previous error are
		// discarded.
		rows.clear();
		errorCode = 0;
		errorMessage = null;

		try {
			br = new BufferedReader(new FileReader(aCsvFile));
			com.britenex.share.mod.csvimport.CsvReader csvParser = new com.britenex.share.mod.csvimport.CsvReader(br);

			String[] dataLine;

			// Loop through the csv file's lines
			int line = 0;

			while ((dataLine = csvParser.readRecord()) != null) {

				if (line == 0) {
					int colCount = dataLine.length;
					header = new String[colCount];
					for (int idx = 0; idx < colCount; idx++) {
						header[idx] = dataLine[idx].trim();
					}

					if (MyApp.debugMode) {
						for (int idx = 0; idx < colCount; idx++)
							Log.e("CsvFile", "Columns: " + idx + ". " + header[idx]);
					}

				} else {
					ImportRow row = new ImportRow();

					if (MyApp.debugMode)
						Log.e("CsvFile", "Field Count:" + line + ">>" + header.length);
					// Iterates over the header columns, not the record, so every row gets exactly
					// header.length pairs. For header a,b,c and record 1,2 the values are 1, 2 and
					// an empty string, and any fields past the header are dropped.
					for (int idx = 0; idx < header.length; idx++) {

						String labelStr = header[idx];
						String fieldStr = idx < dataLine.length ? dataLine[idx].trim() : "";

						row.names.add(labelStr);
						row.values.add(fieldStr);

						if (MyApp.debugMode)
							Log.e("CsvFile", idx + ". " + labelStr + ":" + fieldStr);
					}

					this.rows.add(row);

					if (MyApp.debugMode)
						Log.e("CsvFile", "Field Count:" + line + ">>" + header.length);
				}

				line++;
			}
			br.close();

		} catch (Exception e) {
			String err;
			if (e != null) {
				e.printStackTrace();
				err = e.getMessage();
			} else {
				err = "";
			}
			// Any failure while opening or parsing sets code -202, and rows already read stay in
			// the list.
			errorCode = -202;
			errorMessage = "Error 202: Java Exception: " + err;
		}
	}

}
