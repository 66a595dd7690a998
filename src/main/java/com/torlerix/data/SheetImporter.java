/*
 * Turns a list of parsed import rows into one new sheet in the database, holding either field
 * definitions or fields plus entries. importSheet inserts the sheet, keeps its id in the sheetId
 * field, then picks importFields or importEntries from the first row's column names. Both import
 * methods cast the context to ListImportFile2 to report progress, so the context passed in must be
 * that screen. The public cancelled flag is checked before each row, and rows already saved stay
 * saved.
 */
package com.torlerix.data;

import android.content.Context;
import android.util.Log;

import com.torlerix.ListImportFile2;
import com.britenex.torlerix.mod.sheets.ImportRow;
import com.britenex.share.utils.FormatUtils;

import java.util.List;

public class SheetImporter {

	private Context context;
	private DBAdapter database;
	private FieldOperations fieldTable;
	private EntryOperations entryTable;
	private SheetManager sheetTable; 
	/**
	 * Id of the sheet inserted by importSheet, which both import methods attach their fields and
	 * entries to.
	 */
	private long sheetId;
	
	public boolean cancelled = false;
	
	/** Constructor */
	public SheetImporter(Context context, DBAdapter database) {
		this.database = database;
		this.context = context;
		this.entryTable = new EntryOperations(this.context, this.database);
		this.fieldTable = new FieldOperations(this.context, this.database);
		this.sheetTable = new SheetManager(this.context, this.database);		
	}

	// -----------------------------------------------------------
	// Main
	// -----------------------------------------------------------
	
	public int importSheet(List<ImportRow> imports, String sheetName, String sheetKey) {
		int entryImported = 0;
		
		// A null or empty list returns 0 before any sheet is inserted.
		if (imports == null || imports.size() == 0) return 0;
		
		// Sheet: type: gdrive-id, kept only when it contains "&"
		String gdriveId = "";
		// A key is kept only if it is longer than 3 characters and contains "&". It is then stored
		// with "&" and the current epoch milliseconds appended, so "ab&c" becomes "ab&c&" followed
		// by the millis. Any other key leaves gdriveId empty.
		if (sheetKey != null && sheetKey.length() > 3 && sheetKey.contains("&")) {
			gdriveId = sheetKey + "&" + System.currentTimeMillis();	// Add epoch-ms
		}
		
		// Sheet: save
		SheetRecord sheet = new SheetRecord();
		
		sheet.sheetId = -1;
		sheet.title = sheetName;
		sheet.createdTime = System.currentTimeMillis();
		sheet.accessedTime = System.currentTimeMillis();
		sheet.gdriveId = gdriveId;
		
		sheetId = sheetTable.insertSheet(sheet);
		
		// Observe for special tab, possible field import
		boolean foundFieldHeader = false;
		List<String> headerFields = imports.get(0).names;
		
		// Any first-row column named FxFieldName, in any letter case, switches to field-definition
		// import. A header of "fxfieldname, FxFieldType" imports fields, while "Name, Price"
		// imports entries.
		for (String s : headerFields) {
			if (s.toLowerCase().equals(SheetExportInitFields)) {
				foundFieldHeader = true;
			}
		}
		
		// Import field definitions or header plus data
		entryImported = (foundFieldHeader) ? importFields(imports) : importEntries(imports); 
		
		return entryImported;
	}
	
	// -----------------------------------------------------------
	// Import fields special tab
	// -----------------------------------------------------------
	
	public int importFields(List<ImportRow> imports) {
		int entryImported = 0;
		
		int rows = imports.size();
		// Every row, including the first, becomes one field. Names and values are paired by index,
		// so each row's values list must be at least as long as its names list.
		for (int rx = 0; rx < rows; rx++) {
			if (cancelled) break;
			List<String> headerFields = imports.get(rx).names;
			List<String> dataFields = imports.get(rx).values;
			
			FormField field = new FormField();

			int size = headerFields.size();
			for (int cx = 0; cx < size; cx++) {
				String colx = headerFields.get(cx);
				String cell = dataFields.get(cx);
				colx = colx.toLowerCase();
				cell = (cell == null) ? "" : cell;
				
				// Each property is applied only from a nonempty cell, so an empty cell leaves that
				// FormField value as constructed.
				if (colx.equals(FieldExportInitFields[FieldExportInitFieldName].toLowerCase()) && cell.length() > 0) {
					field.title = cell;
				}
				
				if (colx.equals(FieldExportInitFields[FieldExportInitFieldPosition].toLowerCase()) && cell.length() > 0) {
					field.order = FormatUtils.parseIntOrZero(cell);
				}
				
				if (colx.equals(FieldExportInitFields[FieldExportInitFieldType].toLowerCase()) && cell.length() > 0) {
					cell = cell.toLowerCase();
					// The lowercased type text is matched against FieldTypes.typeKeys[0] to [5],
					// and the matching index becomes inputType. Text matching none leaves
					// inputType as the new FormField set it.
					if (cell.equals(FieldTypes.typeKeys[0])) {
						field.inputType = 0;
					} else if (cell.equals(FieldTypes.typeKeys[1])) {
						field.inputType = 1;						
					} else if (cell.equals(FieldTypes.typeKeys[2])) {
						field.inputType = 2;
					} else if (cell.equals(FieldTypes.typeKeys[3])) {
						field.inputType = 3;
					} else if (cell.equals(FieldTypes.typeKeys[4])) {
						field.inputType = 4;
					} else if (cell.equals(FieldTypes.typeKeys[5])) {
						field.inputType = 5;
					}
				}
				
				if (colx.equals(FieldExportInitFields[FieldExportInitFieldValue].toLowerCase()) && cell.length() > 0) {
					field.defaultValue = cell;
				}
				
				if (colx.equals(FieldExportInitFields[FieldExportInitFieldOptions].toLowerCase()) && cell.length() > 0) {
					field.options = cell;
				}
				
				if (MyApp.debugMode) Log.e("Import1", "================================");
				if (MyApp.debugMode) Log.e("Import1", "H&C: " + colx + ", " + cell);
				
			}

			// Save entry
			field.sheetId = sheetId;					
			if (MyApp.debugMode) Log.e("Import1", field.toString());
			long fieldId = fieldTable.addField(field);
			
			// Only a positive id from addField counts as imported and updates the status text.
			if (fieldId > 0) {
				entryImported += 1;
				// Show progress
				ListImportFile2 userInterface = (ListImportFile2) context;
				userInterface.setStatus("Importing data" + "\n" + "Record imported: " + entryImported);
			}
		}
		
		return entryImported;
	}	
	
	// -----------------------------------------------------------
	// Import entries normal tab
	// -----------------------------------------------------------
	
	public int importEntries(List<ImportRow> imports) {
		int entryImported = 0;
		
		// Field: add
		List<String> headerFields = imports.get(0).names;
		
		int size = headerFields.size();
		// One plain field (inputType 0) is added per header name with a 1-based order, so column 0
		// gets order 1. These are added before any cancel check, so cancelling still leaves the
		// full field list.
		for (int ax = 0; ax < size; ax++) {
			FormField field = new FormField();

			field.sheetId = sheetId;		
			field.inputType = 0;
			field.order = ax + 1;
			field.title = headerFields.get(ax);
			
			fieldTable.addField(field);
		}
		
		// Entry: save
		int rows = imports.size();
		// Every row, including the first, is saved as an entry, with value ax going to
		// entry.values[ax].
		for (int rx = 0; rx < rows; rx++) {
			if (cancelled) break;
			
			FormRecord entry = new FormRecord();
			entry.sheetId = sheetId;

			List<String> dataFields = imports.get(rx).values;
			
			size = dataFields.size();
			for (int ax = 0; ax < size; ax++) {
				// Load and save
				String s = dataFields.get(ax);
				
				entry.values[ax] = s;
			}

			// Save entry
			long entryId = entryTable.saveNewEntry(entry);
			
			// As in importFields, only a positive id is counted and shown as progress.
			if (entryId > 0) {
				entryImported += 1;
				// Show progress
				ListImportFile2 userInterface = (ListImportFile2) context;
				userInterface.setStatus("Importing data" + "\n" + "Record imported: " + entryImported);
			}
		}
		
		
		return entryImported;
	}
	
	// --------------------------------------------------------------
	
	private static final String SheetExportInitFields = "FxFieldName".toLowerCase();

	/**
	 * Indexes into FieldExportInitFields naming the column each field property is read from.
	 */
	private static final int FieldExportInitFieldName = 0;
	private static final int FieldExportInitFieldPosition = 1;
	private static final int FieldExportInitFieldType = 2;
	private static final int FieldExportInitFieldValue = 3;
	private static final int FieldExportInitFieldOptions = 4;
	
	private static final String[] FieldExportInitFields = {
		"FxFieldName",
		"FxFieldPosition",
		"FxFieldType",
		"FxFieldDefault",
		"FxFieldSelection",
	};
	
}
