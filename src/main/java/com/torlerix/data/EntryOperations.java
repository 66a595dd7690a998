/*
 * Reads and writes form entry rows through the database adapter, where each entry holds one text
 * value per field slot of its sheet. Save, update and delete pass straight to the adapter, while
 * loading fills a FormRecord from a single-row cursor. emailEntry joins an entry with its sheet's
 * field definitions to build a report and gather image files, and collectAttachmentNames walks
 * image and photo fields to list the file names their entries store.
 */
package com.torlerix.data;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.britenex.share.mod.email.EmailSender;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EntryOperations {
	public static final String[] entryColumns = DBAdapter.f001Columns;
	public static final String[] fieldColumns = DBAdapter.textColumns;
	/**
	 * Number of text value columns in an entry row; field slot indexes run from 0 to fieldCount-1,
	 * and nextFreeIndex uses it as the slot limit.
	 */
	public static final int fieldCount = fieldColumns.length;
	private DBAdapter db;
	private Context context;
	
	public EntryOperations(Context pcontext, DBAdapter pdb) {
		db = pdb;
		context = pcontext;
	}
	public long saveNewEntry(FormRecord record){
		return insertEntryRow(record.sheetId, record.values);
	}
	
	public long insertEntryRow(long sheetid, String[] values){
		return db.insertF001Default(sheetid, values);
	}
	/**
	 * Keeps the record's own row id instead of letting the database pick one, and returns that id
	 * whatever the adapter reports.
	 */
	public long insertEntryWithId(FormRecord record){
		long rowId = record.rowId;
		db.insertF001WithId(rowId, record.sheetId, record.values);
		return rowId;
	}
	
	public int updateEntry(FormRecord record){
		return updateEntryRow(record.rowId, record.sheetId, record.values);
	}
	
	public int updateEntryRow(long entryid, long sheetid, String[] values){
		return db.updateF001(entryid, sheetid, values);
	}
	
	public int setFieldValueForSheet(long sheetid, int fieldIndex, String value){
		return db.updateF001Text(sheetid, fieldIndex, value);
	}

	public int deleteEntry(long entryId){
		return db.deleteF001ById(entryId);
	}
	
	/**
	 * A negative id, or an id with no row, returns the FormRecord as its no-argument constructor
	 * left it.
	 */
	public FormRecord loadEntry(long rowId){
		FormRecord record = new FormRecord();
		if (rowId >= 0){
			Cursor cursor = db.queryF001ById(entryColumns, rowId);			
			if (cursor.moveToFirst()){
				record.load(cursor);
			}
			cursor.close();
		}
		return record;
	}
	
	/**
	 * Collects column 0 of each row in order; an empty cursor gives an empty array. The cursor is
	 * moved and left open for the caller to close.
	 */
	public long[] readEntryIds(Cursor cursor){
		int count = cursor.getCount();
		long[] data = new long[count];
		for (int i=0; i<count; i++){
			cursor.moveToPosition(i);
			data[i] = cursor.getLong(0);
		}
		
		return data;
	}
	
	/**
	 * Returns without sending when no row has this id; the cursor is closed on both branches.
	 */
	public void emailEntry(long rowId){
		String[] columns = entryColumns;
    	Cursor cursor = db.queryF001ById(columns, rowId);
		FormRecord record;
		if (cursor.moveToFirst()){
			record = new FormRecord(cursor);
			cursor.close();
		}
		else {
			cursor.close();
			return;
		}
		// field data
    	FieldOperations fieldOper = new FieldOperations(context, db);
    	List<FormField> fields = fieldOper.loadFields(record.sheetId);
    	
		// try to load images
		List<String> image_filenames = new ArrayList<String>();
		int fieldCount = fields.size();
        for (int i=0; i<fieldCount; i++){
        	FormField field = fields.get(i);
    		// photo (5) or image (4) fields
    		if (field.inputType == 5 || 
    			field.inputType == 4) {

				// obtain the filename (for images) from the entry
				String value = record.values[field.index];
				// get the filename with the path
				String imageFileName = MediaFileUtils.resolveMediaPath(value);
				File file = new File(imageFileName);
    			 // Only existing regular files qualify, and only when the lower-cased name
    			 // contains one of the four extensions as a substring.
    			 if(file.isFile()) {
 					// make sure only the following file types can be uploaded for the email
	    			 if (file.getName().toLowerCase().contains(".jpg") ||
	    				 file.getName().toLowerCase().contains(".png") ||
	    				 file.getName().toLowerCase().contains(".bmp") ||
	    				 file.getName().toLowerCase().contains(".jpeg")
	    				 ){
	    				 image_filenames.add(imageFileName);
	    			 }
	
    			 }
    		}
        }

        // send entry
        EmailSender emailSender = new EmailSender(context);
        
        if (MyApp.debugMode) Log.e("EntryOper", "entryOper: " + "sbTaskExpn");
        
        String subject = PreferenceManager.getDefaultSharedPreferences(context).getString("default_email_subject", "");
        if (subject.length() <= 0) subject = "FX entry";
        
        String bodyText = record.buildReport(3, fields);
        // Any accepted image selects the image-sending path; otherwise the report goes out as
        // plain text.
        if (image_filenames.size() > 0){
            emailSender.sendImages(subject, bodyText, image_filenames);
        }
        else {
        	emailSender.sendText(subject, bodyText);
        }
	}
	
	/**
	 * Returns distinct bare file names from image and photo fields of all sheets, e.g. values
	 * "/a/b/pic.jpg" and "pic.jpg" both add only "pic.jpg".
	 */
	public Set<String> collectAttachmentNames(){
		Set<String> set = new HashSet<String>();
		
        // find all fields of type image or photo
		String[] columns = new String[] {
				  "inte01", // sheet id
				  "inte04" // field index
				  };

		// Field definition rows whose type column is 4 or 5; each gives a sheet id and the slot
		// holding that field's values.
		Cursor cursor = db.queryL002ByInte02List(columns, "4,5");		
		
		int count = cursor.getCount();
		for (int i=0; i<count; i++){
			cursor.moveToPosition(i);
			long sheetid = cursor.getLong(0);
			int field_index = cursor.getInt(1);
			
			// select values from F001 for this field
			String[] fcolumns = new String[] {fieldColumns[field_index]};
			Cursor fcursor = db.queryF001ByInte01Sorted(fcolumns, sheetid, null);		

			int fcount = fcursor.getCount();
		    // create array of existing attachments
			for (int j=0; j<fcount; j++){
				fcursor.moveToPosition(j);
				String attachmentname = fcursor.getString(0);
				// Null and empty values are skipped; a path keeps only what follows its last
				// slash.
				if (attachmentname != null && attachmentname.length() > 0){
					// get just the filename
					if (attachmentname.contains("/")){
					    int start = attachmentname.lastIndexOf("/");
					    attachmentname = attachmentname.substring(start+1);
					}
					set.add(attachmentname);
				}
			}
			fcursor.close();
		}
		cursor.close();
		
		// debug
		if (MyApp.debugMode){
			for (Iterator<String> it = set.iterator(); it.hasNext(); ){
				Log.e("EntryOper", it.next());
			}
		}
		return set;
	}
	
	/**
	 * A format containing % is applied to the value, e.g. "Qty: %s" with "5" gives "Qty: 5"; a
	 * format without %, or one String.format rejects such as "%d", is simply prefixed, giving
	 * "%d5". format must not be null.
	 */
	public static String formatWithFallback(String format, String value) {
	    String valueText;
	    if (format.contains("%")) {
	    	try {
		        valueText = String.format(format, value);
	    	}catch (Exception e){
	    	    valueText = format + value;
	    	}
	    }
	    else {
	        valueText = format + value;
	    }
	    
	    return valueText;
	}
}
