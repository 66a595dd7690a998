/*
 * Holds one L001 sheet row in memory, with the column each field maps to noted beside it. A record
 * is filled from a query cursor by position, from pairs of column name and string value, or from
 * one of the sample presets. Every preset starts from reset, so fields it leaves unset keep their
 * defaults. toString gives the multi-line text that SheetManager writes to its debug log.
 */
package com.torlerix.data;

import android.database.Cursor;

public class SheetRecord {

    public long sheetId;       // _id

    public String title;        // text01
    public String note;        // text02
    public String gdriveId;    // text04
    
    public long createdTime;    // inte01
    public long accessedTime;   // inte02
    /**
     * reminderTime and reminderType are read from the cursor, but setField never sets them.
     */
    public long   reminderTime;
    public int    reminderType;
    public int    color;        // inte05
    
    public SheetRecord(){
        reset();
    }
    public SheetRecord(Cursor cursor){
        reset();
        readCursor(cursor);
    }
    
    /**
     * A sheetId of -1 is what SheetManager hands back when no row was found.
     */
    public void reset(){
        sheetId = -1;
        title = "";
        createdTime = 0;
        accessedTime = 0;
        note = "";
        gdriveId = "";
        color = -14575885;
        reminderTime = 0;
        reminderType = 0;
    }
    
    /**
     * Reads fixed positions 0 to 8, so the cursor's columns must come in this order: id, title,
     * created, accessed, note, reminder type, reminder time, gdriveId, color. A null text column
     * yields null here, replacing the empty-string default.
     */
    public void readCursor(Cursor cursor){
        sheetId = cursor.getLong(0);
        title = cursor.getString(1);
        createdTime = cursor.getLong(2);
        accessedTime = cursor.getLong(3);
        note = cursor.getString(4);
        reminderType = cursor.getInt(5);
        reminderTime = cursor.getLong(6);
        gdriveId = cursor.getString(7);
        color = cursor.getInt(8);
        if(color == 0){
            // 0 falls back to the default color
            color = -14575885;
        }
    }
    
    /**
     * Unknown names are ignored, and an unparsable number keeps the old value. Unlike readCursor,
     * a color of 0 given here is kept as 0.
     */
    public void setField(String columnName, String value){
        if(columnName.equals("_id")){
    		try{
    			sheetId = Long.parseLong(value);
    		}catch(Exception e){}
    	}else if(columnName.equals("text01")){
    		title = value;
    	}else if(columnName.equals("inte01")){
    		try{
    			createdTime = Long.parseLong(value);
    		}catch(Exception e){}
    	}else if(columnName.equals("inte02")){
    		try{
    			accessedTime = Long.parseLong(value);
    		}catch(Exception e){}
    	}else if(columnName.equals("text02")){
    		note = value;
    	}else if(columnName.equals("text04")){
    		gdriveId = value;
    	}else if(columnName.equals("inte05")){
    		try{
    			color = Integer.parseInt(value);
    		}catch(Exception e){}
    	}
    }
    
    /**
     * Each preset starts from reset, then sets the title, the note, both timestamps and a color.
     * The two currentTimeMillis calls can differ by a millisecond.
     */
    public void fillPhysicalInventorySample(){
    	reset();
    	
    	title = "Physical inventory (scanner)";
        createdTime = System.currentTimeMillis();
        accessedTime = System.currentTimeMillis();
        note = 
        	"\n\u2022 This is preloaded sample worksheet provided for demo purpose."
        	+
        	"\n\n"
        	+
        	"\u2022 To remove preloaded data, [Long-press]"
        	+
        	" on the item in main screen worksheet list"
        	+
        	" and select [Delete] option."
        	+
        	"\n\n";

        gdriveId = "";
        color = -14575885;
    }

    public void fillOfficeAssetSample(){
    	reset();

    	title = "Office asset (photo)";
        createdTime = System.currentTimeMillis();
        accessedTime = System.currentTimeMillis();
        note = 
        	"Sample worksheet to build office asset list with photo"
        	;

        gdriveId = "";
        color = -3407872;
    }

    public void fillBeerNoteSample(){
    	reset();

    	title = "My beer note";
        createdTime = System.currentTimeMillis();
        accessedTime = System.currentTimeMillis();
        note = 
        	"Sample tasting log worksheet with selection options, Yes or No, Fantastic to Terrible"
        	;

        gdriveId = "";
        color = -10053376;
    }

    @Override
    public String toString(){
        StringBuilder buf = new StringBuilder();
        
        buf.append("SheetId: " + sheetId + "\n");
        buf.append("title: " + title + "\n");
        buf.append("note: " + note + "\n");
        buf.append("created" + createdTime + "\n");
        buf.append("accessed: " + accessedTime + "\n");
        buf.append("remindertime: " + reminderTime + "\n");
        buf.append("remindertype: " + reminderType + "\n");
        buf.append("gdrive: " + gdriveId + "\n");
        buf.append("color: " + color + "\n");
        
        return buf.toString();
    }
}
