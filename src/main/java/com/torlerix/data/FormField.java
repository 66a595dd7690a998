/*
 * Holds one field definition row in memory, starting from resetDefaults and filled either from a
 * cursor by position or by column name through setColumnValue. Text fields turn their options into
 * optionList and number fields into four bounds. The init methods fill preset definitions for
 * template sheets, one slot per call.
 */
package com.torlerix.data;

import android.database.Cursor;

import com.britenex.share.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FormField {
	public long fieldId;
	public long sheetId;
	public String title;
	public int inputType;
	public int order;
	public String options; // options, one per line
	public String defaultValue;
	/**
	 * Slot of the entry text column that holds this field's values.
	 */
	public int index;
	public String prefix;
	
	/**
	 * Filled only for text fields, one entry per options line.
	 */
	public List<String> optionList;
	/**
	 * Four numbers parsed from a number field's options; other types keep the defaults.
	 */
	public double bounds[];
	
	public FormField(){
	    resetDefaults();
	}
	
	public FormField(Cursor cursor){
	    resetDefaults();
		loadFromCursor(cursor);
	}
	
	public void resetDefaults(){
		// set defaults
	    fieldId = -1; 
	    sheetId = -1;
	    title = "";
	    inputType = 0; // text field
	    order = 999;
	    options = "";
	    defaultValue = "";
	    index = 0;
	    prefix = "";
		// blank list
		optionList = new ArrayList<String>();
		// bounds
		bounds = new double[]{0,-1,1,0};
	}
	
	/**
	 * Reads by position, so the cursor must list _id, inte01, text01, inte02, inte03, text02,
	 * text03, inte04, text04 in that order, the same columns setColumnValue maps by name.
	 */
	public void loadFromCursor(Cursor cursor){
		fieldId = cursor.getLong(0); // _id
	    sheetId = cursor.getLong(1); // foreign key
	    title = cursor.getString(2);
	    inputType = cursor.getInt(3);
	    order = cursor.getInt(4);
	    options = cursor.getString(5);
	    defaultValue = cursor.getString(6);
	    index = cursor.getInt(7);
	    prefix = cursor.getString(8);

	    // text fields keep their options as a list, number fields as bounds
	    if (inputType == 0){
	        setOptionList(options);
	    } else if (inputType == 1){
	        setBounds(options);
	    }
	}
	
	/**
	 * Unknown names are ignored and numbers that fail to parse leave the old value; optionList and
	 * bounds are not rebuilt here.
	 */
	public void setColumnValue(String name, String value){
	    if (name.equals("_id")){
	    	try {
	             fieldId = Long.parseLong(value);
	        }
	        catch (Exception e){
	        }             
	    }
	    else if (name.equals("inte01")){
	    	try {
	             sheetId = Long.parseLong(value);
	        }
	        catch (Exception e){
	        }    
	    }
	    else if (name.equals("text01")){
	           title = value;
	    }
	    else if (name.equals("inte02")){
	    	try {
	             inputType = Integer.parseInt(value);
	        }
	        catch (Exception e){
	        }    
	    }
	    else if (name.equals("inte03")){
	    	try {
	             order = Integer.parseInt(value);
	        }
	        catch (Exception e){
	        }    
	    }
	    else if (name.equals("text02")){
	        options = value;
	    }
	    else if (name.equals("text03")){
	        defaultValue = value;
	    }
	    else if (name.equals("inte04")){
	    	try {
	             index = Integer.parseInt(value);
	        }
	        catch (Exception e){
	        }    
	    }
	    else if (name.equals("text04")){
	    	prefix = value;
	    }
	}
	
	/**
	 * A non-empty string appends its lines to the current list rather than replacing it; null or
	 * empty resets to an empty list. split drops trailing empty lines but keeps inner ones.
	 */
	public void setOptionList(String option){
		if (option != null && option.length() > 0){
			// tokenize
			String[] string = option.split("\n");
			optionList.addAll(Arrays.asList(string));
		}
		else {
			optionList = new ArrayList<String>();
		}
	}
	
	/**
	 * Returns the options lines without empty ones, e.g. "A\n\nB\n" gives {"A","B"}; null rather
	 * than an empty array when none remain.
	 */
	public String[] getOptionArray(){
		String[] strings = null;
		if (options != null && options.length() > 0){
			// tokenize
			String[] tokens = options.split("\n");
			ArrayList<String> list = new ArrayList<String>(Arrays.asList(tokens));
			list.removeAll(Arrays.asList(null, ""));
			if (list.size() > 0){
			     strings = list.toArray(new String[list.size()]);
			}
		}
		return strings;
	}	
	
	/**
	 * Only an options string of exactly four lines changes bounds, each line parsed by
	 * parseDoubleOrZero, e.g. "0\n100\n1\n2" gives {0,100,1,2}; anything else keeps the current
	 * bounds.
	 */
	public void setBounds(String option){
		if (option != null && option.length() > 0){
			// tokenize
			String[] tokens = option.split("\n");
			
			if (tokens != null && tokens.length == 4){
				for (int i=0; i<4; i++){
					bounds[i] = FormatUtils.parseDoubleOrZero(tokens[i]);
				}
			}
		}
	}	
	
	@Override
	public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("FieldId: " + fieldId + "\n");
        sb.append("SheetId: " + sheetId + "\n");
        sb.append("title: " + title + "\n");
        sb.append("order: " + order + "\n");
        sb.append("zdidx: " + index + "\n");
        sb.append("inputtype: " + inputType + "\n");
        sb.append("options: " + options + "\n");
        sb.append("defaulval: " + defaultValue + "\n");
        sb.append("prefix: " + prefix + "\n");
        
        return sb.toString();
    }
    
    /**
     * Fills a preset inspection field for slots 0 to 3 with display order slot+1; other slots keep
     * the reset defaults apart from sheet, slot and order.
     */
    public void initInspectionField(long sheetId, int index){
    	resetDefaults();
    	// index 0-3
    	this.sheetId = sheetId;
        order = index+1;
        this.index = index;
        // set contents
        switch(index){

        case 0:
        	title = "Barcode";
        	inputType = 3;
        	options = "";
        	defaultValue = "";
        	break;
        case 1:
        	title = "Condition";
        	inputType = 0;
        	options = "Very good\nGood\nAverage\nBad\nVery bad";
        	defaultValue = "Average";
        	break;
        case 2:
        	title = "Remark";
        	inputType = 0;
        	options = "";
        	defaultValue = "";
        	break;
        case 3:
        	title = "Scan time";
        	inputType = 2;
        	options = "";
        	defaultValue = "";
        	break;
        }
    }

    /**
     * Same pattern with asset presets for slots 0 to 3; slot 1 is a number field defaulting to 1
     * and slot 3 a photo field.
     */
    public void initOfficeAssetField(long sheetId, int index){
    	resetDefaults();
    	// index 0-3
    	this.sheetId = sheetId;
        order = index+1;
        this.index = index;
        // set contents
        switch(index){

        case 0:
        	title = "Barcode";
        	inputType = 3;
        	options = "";
        	defaultValue = "";
        	break;
        case 1:
        	title = "Quantity";
        	inputType = 1;
        	options = "";
        	defaultValue = "1";
        	break;
        case 2:
        	title = "Remark";
        	inputType = 0;
        	options = "";
        	defaultValue = "";
        	break;
        case 3:
            title = "Photo";
            inputType = 5;
            options = "";
            defaultValue = "";
        	break;
        }
    }
    
    /**
     * Same pattern for slots 0 to 8; several slots are text fields offering ratings 1 to 5 with 3
     * as default.
     */
    public void initBeerTastingField(long sheetId, int index){
    	resetDefaults();
    	// index 0-8
    	this.sheetId = sheetId;
        order = index+1;
        this.index = index;
        // set contents
        switch(index){

        case 0:
        	title = "Beer Name";
        	inputType = 0;
        	options = "";
        	defaultValue = "";
        	break;
        case 1:
            title = "Style";
            inputType = 0;
            options = "Ales\nLagers\nSpeciality Beers";
            defaultValue = "Ales";
        	break;
        case 2:
        	title = "Tasting date";
        	inputType = 2;
        	options = "";
        	defaultValue = "";
        	break;
        case 3:
            title = "Aroma";
            inputType = 0;
            options = "1\n2\n3\n4\n5";
            defaultValue = "3";
        	break;
        case 4:
            title = "Apperance";
            inputType = 0;
            options = "1\n2\n3\n4\n5";
            defaultValue = "3";
        	break;
        case 5:
            title = "Taste";
            inputType = 0;
            options = "1\n2\n3\n4\n5";
            defaultValue = "3";
        	break;
        case 6:
            title = "Palate";
            inputType = 0;
            options = "1\n2\n3\n4\n5";
            defaultValue = "3";
        	break;
        case 7:
            title = "Overall";
            inputType = 0;
            options = "Fantastic\nVery good\nGood\nSo-so\nTerrible";
            defaultValue = "Good";
        	break;
        case 8:
            title = "Will drink again";
            inputType = 0;
            options = "Absolutely\nNever";
            defaultValue = "Absolutely";
        	break;
        }
    }

}
