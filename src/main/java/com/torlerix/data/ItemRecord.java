/*
 * Holds one L003 row in memory, with comments mapping each field to its column, and fills fields
 * from pairs of column name and string value.
 */
package com.torlerix.data;

public class ItemRecord {
    public long itemId;         // _id
    public String text;     // text01

    public int intField1;   // inte01
    public int intField2;   // inte02

    public long longField1; // inte03
    public long longField2; // inte04
    public int intField3;   // inte05
    
    public long extraLong;
    public int extraInt;
    
    public ItemRecord(){
        reset();
    }
    /**
     * Both constructors rely on this. extraLong and extraInt are reset here, but setField never
     * assigns them.
     */
    public void reset(){
        itemId = -1;
        text = "";
        intField1 = 0;
        intField2 = 0;
        longField1 = 0;
        longField2 = 0;
        intField3 = 0;
        
        extraLong = 0;
        extraInt = 0;
    }
    
    /**
     * Unknown column names are ignored, and a value that fails to parse leaves the field
     * unchanged; for example setField("inte01", "abc") keeps intField1 as it was. A null
     * columnName throws, because equals is called on it.
     */
    public void setField(String columnName, String value){
        if(columnName.equals("_id")){
    		try{
    			itemId = Long.parseLong(value);
    		}catch(Exception e){}
    	}else if(columnName.equals("text01")){
    		text = value;
    	    
        }else if(columnName.equals("inte01")){
    		try{
    			intField1 = Integer.parseInt(value);
    		}catch(Exception e){}
    	}else if(columnName.equals("inte02")){
    		try{
    			intField2 = Integer.parseInt(value);
    		}catch(Exception e){}
    	}else if(columnName.equals("inte03")){
    		try{
    			longField1 = Long.parseLong(value);
    		}catch(Exception e){}
    	}else if(columnName.equals("inte04")){
    		try{
    			longField2 = Long.parseLong(value);
    		}catch(Exception e){}
    	}else if(columnName.equals("inte05")){
    		try{
    			intField3 = Integer.parseInt(value);
    		}catch(Exception e){}
    	}
    }
    
}
