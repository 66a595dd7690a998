/*
 * SAX handler that turns each entry element of the list feed into one ImportRow, with one name and
 * one value for each child element in the extended-field namespace. startElement opens a row or a
 * field, characters collects the field text, and endElement closes the field or adds the finished
 * row to entries.
 */
package com.britenex.torlerix.mod.sheets;

import android.util.Log;

import com.torlerix.data.MyApp;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class SpreadsheetEntryHandler extends DefaultHandler {
	
	final SpreadsheetApi owner;

	// vars
	private final List<ImportRow> entries = new ArrayList<ImportRow>();
	
    private ImportRow currentEntry;
    private boolean inEntry;
    
    private boolean inField;
    private StringBuilder fieldBuilder;

    //===============================================
    
    public SpreadsheetEntryHandler(SpreadsheetApi aOwner) {
    	owner = aOwner;
    }
    
    //===============================================

    public List<ImportRow> getEntries() {
        return entries;
    }

    //===============================================

    @Override
    public void startDocument() {}

    @Override
    public void startElement(String namespace, String localName,
            String qName, Attributes attr) {

    	if (MyApp.debugMode)
    		Log.e("MyApiSpreadsheet", "startElement::ns:" + namespace + 
    				":localName:" + localName + 
    				":qName:" + qName);
    	
        if (qName.equals("entry")) {
            inEntry = true;
            currentEntry = new ImportRow();
        }

        // Each field start adds its local name and the matching end adds its value, which keeps
        // names and values index-aligned. For fields name=Ann and age=30, the row holds names name
        // and age and values Ann and 30.
        if (namespace.equals("http://schemas.google.com/spreadsheets/2006/extended") && inEntry) {
        	currentEntry.names.add(localName);
            inField = true;
            fieldBuilder = new StringBuilder();
        }
    }

    @Override
    public void endDocument() {}

    @Override
    public void endElement(String namespace, String localName,
            String qName) {

        if (qName.equals("entry")) {
            inEntry = false;
            entries.add(currentEntry);
        }

        if (namespace.equals("http://schemas.google.com/spreadsheets/2006/extended") && inEntry) {
            inField = false;
            currentEntry.values.add(fieldBuilder.toString());
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
    	String cStr = "";
    	if (ch != null)
    		cStr = new String(ch, start, length);

        // The text of one field can arrive in several calls, so it is appended until the field's
        // end element.
        if (inField) {
            fieldBuilder.append(cStr);
        }
    }
    //===============================================
	
}
