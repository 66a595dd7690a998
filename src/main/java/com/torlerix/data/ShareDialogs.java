/*
 * Holds export label and file naming tables and builds the share target dialog. Each DialogItem
 * becomes one list row with its title and icon, and ShareTargetPicker receives the chosen row's
 * position.
 */
package com.torlerix.data;

import android.app.Dialog;
import android.content.Context;

import com.britenex.formsxpressdemo.R;
import com.britenex.share.mod.dialog.DialogItem;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;

public class ShareDialogs {

	
	/**
	 * Three entries in the order entries, tasks, expenses, the same order as filePrefixes.
	 */
	public final static String[] exportTitles = new String[] {
		"FX. all entries",
		"FX. all tasks",
		"FX. all expenses"
	};
	public final static String[] filePrefixes = new String[] {
		"Worksheet_",
		"Task_",
		"Expense_"
	};
	public final static String[] exportTypes = new String[] {
		"Text",
		"CSV (Excel compatible)"
	};
	/**
	 * Pattern yyyyMMdd_HHmmss, digits apart from the underscore, so the result fits in file names.
	 */
	public final static SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
	/**
	 * Five extensions; txt appears at positions 0 and 3.
	 */
	public final static String[] fileExtensions = new String[] {
		"txt",
		"csv",
		"xml",
		"txt",
		"html",
	};
    
    /**
     * Builds the dialog without showing it, leaving display to the caller.
     */
    public static Dialog createShareDialog(Context context, DialogItem[] items){
		MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(context);
		for (DialogItem item: items){
	    	adapter.add(new MaterialSimpleListItem.Builder(context)
	        	.content(item.title)
	        	.icon(item.iconResId)
	        	.build());
		}
		
		return new MaterialDialog.Builder(context)
			  .title(R.string.share_send)
			  .adapter(adapter, new ShareTargetPicker(context))
			  .build();
    }
    
    /**
     * Same list as createShareDialog, but shows the dialog at once and returns nothing.
     */
    public static void showShareDialog(Context context, DialogItem[] items){
		MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(context);
		for (DialogItem item: items){
	    	adapter.add(new MaterialSimpleListItem.Builder(context)
	        	.content(item.title)
	        	.icon(item.iconResId)
	        	.build());
		}
		
    	new MaterialDialog.Builder(context)
    	  .title(R.string.share_send)
    	  .adapter(adapter, new ShareTargetPicker(context))
    	  .show();
    }
    
}
