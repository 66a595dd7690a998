/*
 * Manages a sheet's field definitions, each tied to one text slot of the sheet's entry rows.
 * loadFields fills the shared fields list and fieldTitles, and indexOfType, buildSortOrder,
 * getSortableColumns, getVisibilityFlags and toString read that list, so loadFields must run first
 * on the same instance. New fields get a slot from nextFreeIndex, and deleting a field also blanks
 * its slot in the sheet's entries so a later field reusing it starts empty.
 */
package com.torlerix.data;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.britenex.share.utils.TextUtils2;

import java.util.ArrayList;
import java.util.List;

public class FieldOperations {
	/**
	 * Replaced by each loadFields call, in the order it sorts; null before the first call.
	 */
	public List<FormField> fields;
	/**
	 * Titles parallel to fields, or null when the sheet has no fields.
	 */
	public String[] fieldTitles;
	
	private Context context;
	private DBAdapter db;
	
	public FieldOperations(Context pcontext, DBAdapter pdb){
		db = pdb;
		context = pcontext;
	}
	
	/**
	 * The field's own id and index are ignored; the slot comes from nextFreeIndex.
	 */
	public long addField(FormField field){
		long sheetid = field.sheetId;
		String title = field.title;
		int inputtype = field.inputType;
		int order = field.order;
		String options = field.options;
		String defvalue = field.defaultValue;
		String prefix = field.prefix;
		

		if (MyApp.debugMode) Log.e("FieldsOper", "sheetid: " + sheetid);
		return addFieldAtFreeIndex(sheetid, title, inputtype, order, options, defvalue, prefix);
	}
	

	public long addFieldAtFreeIndex(long sheetId, String title, 
			int inputType, int order, 
			String options, String defaultValue, String prefix) {	
		long field_id = -1;
		
		// next zdidx
		int zdidx = nextFreeIndex(sheetId);
		
		// -1 means every slot is taken, so nothing is inserted and -1 is returned.
		if (zdidx >= 0){
			// add field
			field_id = db.insertL002(sheetId, 
	        		title, inputType, order, options, defaultValue, zdidx, prefix);
		}
		return field_id;
	}
	
	/**
	 * Keeps the field's id and slot as given and returns the id regardless of the adapter's
	 * result.
	 */
	public long insertFieldWithId(FormField field){
		long fieldid = field.fieldId;
		long sheetid = field.sheetId;
		String title = field.title;
		int inputtype = field.inputType;
		int order = field.order;
		String options = field.options;
		String defvalue = field.defaultValue;
		int zdidx = field.index;
		String prefix = field.prefix;
		db.insertL002WithId(fieldid, sheetid, 
        		title, inputtype, order, options, defvalue, zdidx, prefix);
		return fieldid;
	}
	
	/**
	 * Sheet and slot are not passed, so an update never moves a field to another slot.
	 */
	public int updateFieldRow(FormField field){
		long fieldid = field.fieldId;
		String title = field.title;
		int inputtype = field.inputType;
		int order = field.order;
		String options = field.options;
		String defvalue = field.defaultValue;
		String prefix = field.prefix;
		
		return updateFieldValues(fieldid, title, inputtype, 
    			order, options, defvalue, prefix);
	}
	
	public int updateFieldValues(long field_id, String title, int input_type, 
    			int order, String options, String def_value, String prefix){
		
		return db.updateL002(field_id, title, input_type, 
    			order, options, def_value, prefix);
	}
	
	public int deleteField(FormField field){
		return removeFieldAndValues(field.fieldId, field.sheetId, field.index);
	}
	
	/**
	 * Returns the number of definition rows deleted; the count of cleared entries is only logged.
	 */
	public int removeFieldAndValues(long field_id, long sheetid, int index){
	    int rows = db.deleteL002ById(field_id);
	    
	    // clear field values in F001
	    int nrows = db.updateF001Text(sheetid, index, "");
	    
	    if (MyApp.debugMode) Log.e("FieldsOper", "deleteField: field:" + rows + ", entries:" + nrows);

		return rows;
	}
	
	public List<FormField> loadFields(long sheetid){
		fields = new ArrayList<FormField>();
		String[] columns = FieldTypes.columnNames;
		
		// Sorted by display order, then by slot, both with case-insensitive collation.
		Cursor cursor = db.queryL002ByInte01Sorted(columns, sheetid, 
				"inte03 COLLATE NOCASE, inte04 COLLATE NOCASE");
		int fld_count = cursor.getCount();
		
		if (fld_count == 0){ 
		    // sheet does not have any fields yet
			fieldTitles = null;
		}
		else {
			fieldTitles  = new String[fld_count];
			for (int i = 0; i < fld_count; i++){
		        cursor.moveToPosition(i);
		        FormField field = new FormField(cursor);
		        fields.add(field);
		        // save parameters
		        fieldTitles[i] = field.title;
		    }	
		}
		cursor.close();
		return fields;
	}
	
	/**
	 * A negative id or no matching row returns a default field whose fieldId is -1.
	 */
	public FormField loadFieldById(long fieldId){
		FormField field = new FormField();
		if (fieldId >= 0){
			Cursor cursor = db.queryL002ById(FieldTypes.columnNames, fieldId);			
			if (cursor.moveToFirst()){
				field.loadFromCursor(cursor);
			}
			cursor.close();
		}
		return field;
	}

	
	public FormField loadFieldByName(long sheetid, String title){
		FormField field = new FormField();
		
		// Needs a non-negative sheet id and a non-empty title, else the default field comes back;
		// with several matches the first row wins.
		if (sheetid >= 0 && title != null && title.length() > 0){
			Cursor cursor = db.queryL002ByTitle(FieldTypes.columnNames, sheetid, title);	
			if (cursor.moveToFirst()){
				field.loadFromCursor(cursor);
			}
			cursor.close();
		}
		if (MyApp.debugMode) Log.e("FieldsOper", field.toString());
		
		return field;
	}
	
	/**
	 * Returns the position in fields, not the slot, of the first field of this type, or -1.
	 */
	public int indexOfType(int type){
		int index = -1;
		int count = fields.size();
		for (int i=0; i<count; i++){
			if (fields.get(i).inputType == type){
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Picks one above the highest used slot while that stays below fieldCount; only once the top
	 * slot is used does it reuse the lowest gap. With 10 slots, used {0,1,5} gives 6, used {0,1,9}
	 * gives 2, all ten used gives -1, and no fields give 0.
	 */
	public int nextFreeIndex(long sheetId) {
		int newIndex = -1;
		int NFIELDS = EntryOperations.fieldCount;
		List<Integer> indexes = new ArrayList<Integer>();
		
		String[] columns = new String[] {"inte04"};
		Cursor cursor = db.queryL002ByInte01Sorted(columns, sheetId, 
				"inte04 DESC");
		int count = cursor.getCount();
		for (int i=0; i<count; i++){
			cursor.moveToPosition(i);
			int zdidx = cursor.getInt(0);
			if (zdidx > newIndex){
				newIndex = zdidx;
			}
			indexes.add(zdidx);
		}
		cursor.close();
		
		if (newIndex < NFIELDS-1){
		    newIndex++;  
		}
		else { // try to locate a hole using an indexes array
			newIndex = -1;
			for (int i=0; i<NFIELDS; i++){
				if (!indexes.contains(i)){
					newIndex = i;
					break;
				}
			}
			// newIndex == -1 if no holes found
		}
		return newIndex;
	}

	/**
	 * Builds an ORDER BY list from at most the first three loaded fields; number and barcode
	 * columns are cast to REAL so "10" sorts after "9". No fields give an empty string.
	 */
	public String buildSortOrder() {
		StringBuilder sb = new StringBuilder();
		int fieldCount = fields.size();
		int fieldCountCalc = 3; // use max 3 columns
		for (int i=0; i<Math.min(fieldCount, fieldCountCalc); i++){
			FormField field = fields.get(i);
			if (i > 0){
				sb.append(",");
			}
			// number (1) and barcode (3) fields sort numerically
			if (field.inputType == 1 ||
				field.inputType == 3 ){	
				sb.append("CAST(" + 
						DBAdapter.textColumns[field.index] + 
						" AS REAL)");
			}
			else {
				sb.append(DBAdapter.textColumns[field.index]);
			}
		}
		if (MyApp.debugMode) Log.e("FieldsOper", "getSortOrderString: " + sb.toString());
		return sb.toString();
	}
	
    public  List<String> getSortableColumns() {
    	List<String> cols = new ArrayList<String>();
    	
    	int fieldCount = fields.size();
		for (int i=0; i<fieldCount; i++){
			FormField field = fields.get(i);
			// text, number and barcode fields
			if (field.inputType == 0 ||
					field.inputType == 1 ||
					field.inputType == 3){
				cols.add(DBAdapter.textColumns[field.index]);
			}
		}
    	return cols;
    }
    
   
    /**
     * Flags in the order barcode, image, photo; each is true when any loaded field has that type.
     */
    public boolean[] getVisibilityFlags(){
		// find out which "drawable" columns exist and set
    	// column visibility
    	boolean vis[] = new boolean[3]; // bar, img, camera
    	for (int i=0; i<3; i++){
    		vis[i] = false;
    	}
		int fieldCount = fields.size();
		for (int i=0; i<fieldCount; i++){
			FormField field = fields.get(i);
		    if (field.inputType == 3){
		    	vis[0] = true;
		    }
		    if (field.inputType == 4){
		    	vis[1] = true;
		    }
		    if (field.inputType == 5){
		    	vis[2] = true;
		    }
		}		
		
		if (MyApp.debugMode) Log.e("FieldsOper", "visibility: " + vis[0] + "-" + vis[1] + "-" + vis[2]);
		return vis;
    }
    
    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        int fieldCount = fields.size();
    	for (int i=0; i<fieldCount; i++){
    		sb.append(fields.get(i).toString() + "\n");
    	}
        return sb.toString();
    }
    

	/**
	 * One quoted title per field, comma separated, ending in a newline; with quoteHeader each
	 * image or photo field adds a column titled with a trailing underscore, so text "Name" and
	 * photo "Pic" give Name, Pic, Pic_.
	 */
	public static String buildCsvHeader(List<FormField> fields, boolean quoteHeader){
		StringBuilder sb = new StringBuilder();
		int fieldCount = fields.size();
		for (int i = 0; i< fieldCount; i++){
			FormField field = fields.get(i);
			if (i > 0){
				sb.append(",");
			}
	        sb.append(TextUtils2.quoteCsv(field.title));
	        if (quoteHeader && (field.inputType == 4 || field.inputType == 5)){
	        	// add source column
	        	sb.append(",");
	        	sb.append(TextUtils2.quoteCsv(field.title + "_"));
	        }
	    }
		sb.append("\n");
		return sb.toString();
	}
}
