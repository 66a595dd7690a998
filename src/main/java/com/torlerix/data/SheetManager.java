/*
 * Maps SheetRecord objects to the L001 sheet table through a DBAdapter, covering insert, update,
 * delete, single-row lookup and sorted listing. Lookups build a fresh SheetRecord and fill it only
 * when the cursor has a row, so callers get a default record with sheetId -1 when nothing matches.
 * Reminder fields are never passed to the database here. Debug logging runs only when
 * MyApp.debugMode is set.
 */
package com.torlerix.data;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SheetManager {
    private DBAdapter database;

    private Context context;
    public static final String[] SHEET_COLUMNS = DBAdapter.l001Columns;
    public String[] titles;
    public List<SheetRecord> sheets;
    
    public SheetManager(Context _context, DBAdapter _dbAdapter){
        database = _dbAdapter;
        context = _context;
    }

    /**
     * Lets the database assign the id and returns insertL001's value; sheet.sheetId is neither
     * passed nor updated.
     */
    public long insertSheet(SheetRecord sheet){

        return insertSheetFields(
                sheet.title,
                sheet.note,
                sheet.createdTime,
                sheet.accessedTime,
                sheet.gdriveId,
                sheet.color
                );
    }
    public long insertSheetFields(
            String title,
            String note,
            long created,
            long accessed,
            String gdriveId,
            int color
            ){
        
        return database.insertL001(
                title, 
                note,
                created,
                accessed,
                gdriveId,
                color
                );
    }

    /**
     * Writes the row under the record's own sheetId and returns that same id, not a value from the
     * insert call.
     */
    public long insertSheetWithId(SheetRecord sheet){

        long sheetId = sheet.sheetId;
        String title = sheet.title;
        String note = sheet.note;
        long createdTime = sheet.createdTime;
        long accessedTime = sheet.accessedTime;
        String gdriveId = sheet.gdriveId;
        int color = sheet.color;
        database.insertL001WithId (
                sheetId,
                title,
                note,
                createdTime,
                accessedTime,
                gdriveId,
                color
                );
        return sheetId;
    }

    /**
     * Rewrites every passed column of the row with this sheetId and returns updateL001's result.
     */
    public int updateSheet(SheetRecord sheet){
        
        return updateSheetFields(
                sheet.sheetId,
                sheet.title,
                sheet.note,
                sheet.createdTime,
                sheet.accessedTime,
                sheet.gdriveId,
                sheet.color
                );
    }    
    
    public int updateSheetFields(
            long sheetId,
            String title,
            String note,
            long createdTime,
            long accessedTime,
            String gdriveId,
            int color
    		){
        
        int entry = database.updateL001(
        		sheetId,
        		title, 
        		note,
        		createdTime,
        		accessedTime,
        		gdriveId,
        		color
        		);
        if(MyApp.debugMode){Log.e("SheetOper", "updateSheet: " + "entry:" + entry);}
        
        return entry;
    }
    
    /**
     * Removes the F001 and L002 rows whose inte01 column holds this sheet id, then the L001 row
     * itself. Only the L001 result is returned; the other two counts appear only in the debug log.
     */
    public int deleteSheetFully(long sheetId){
        int entry, field, sheet;
        
        entry = database.deleteF001ByInte01(sheetId);
        field = database.deleteL002ByInte01(sheetId);
        sheet = database.deleteL001(sheetId);

        if(MyApp.debugMode){Log.e("SheetOper", "deleteSheet: " + "entry:" + entry + " field:" + field + " sheet:" + sheet);}
        
        return sheet;
    }
    
    /**
     * Clears only the F001 rows of the sheet, leaving its L002 rows and the sheet row in place.
     */
    public int deleteSheetEntries(long sheetId){
        int entry;
        
        entry = database.deleteF001ByInte01(sheetId);

        if(MyApp.debugMode){Log.e("SheetOper", "deleteSheet: " + "entry:" + entry);}
        
        return entry;
    }

    public SheetRecord getSheet(long sheetId){
        SheetRecord sheet = new SheetRecord();
        
        // A valid id with no matching row also yields the default record, because readCursor runs
        // only after moveToFirst succeeds.
        if(sheetId >= 0){
            // a negative id returns an empty record
            Cursor cursor =
                database.queryL001ById(SHEET_COLUMNS, sheetId);
            if(cursor.moveToFirst()){
                sheet.readCursor(cursor);
            }
            cursor.close();
        }
        return sheet;
    }

    /**
     * A null title, or one of zero or one character, skips the query and returns a default record.
     * When several rows match, only the first is read.
     */
    public SheetRecord findSheetByTitle(String title){
        SheetRecord sheet = new SheetRecord();
        
        if(title != null  &&  title.length() > 1){
            Cursor cursor =
                database.queryL001ByTitle(SHEET_COLUMNS, title);
            if(cursor.moveToFirst()){
                sheet.readCursor(cursor);
            }
            cursor.close();
        }
        if(MyApp.debugMode){Log.e("SheetOper", sheet.toString());}
        
        return sheet;
    }

    /**
     * Replaces both cached fields on each call. sheets becomes a new list. titles is null for an
     * empty table and otherwise has the same length as sheets, so titles[i] equals
     * sheets.get(i).title. Rows are sorted by text01 ignoring case, so "apple" comes before
     * "Banana".
     */
    public List<SheetRecord> getAllSheets(){
        sheets = new ArrayList<SheetRecord>();
        
        // get all sheets
        Cursor cursor =
            database.queryL001Sorted(
                    SHEET_COLUMNS,
                    "text01 COLLATE NOCASE");
        SheetRecord sheet;
        
        int count = cursor.getCount();
        if(count == 0){
            titles = null;
        }else{
            titles = new String[count];
            
            for(int i=0; i<count; i++){
                cursor.moveToPosition(i);
                sheet = new SheetRecord(cursor);
                
                sheets.add(sheet);
                titles[i] = sheet.title;
            }
        }
        cursor.close();

        return sheets;
    }
}
