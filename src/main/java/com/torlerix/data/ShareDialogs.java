package com.torlerix.data;

import android.app.Dialog;
import android.content.Context;

import com.britenex.formsxpressdemo.R;
import com.britenex.share.mod.dialog.DialogItem;
import com.afollestad.materialdialogs.b.a_2;
import com.afollestad.materialdialogs.b.d;
import com.afollestad.materialdialogs.m;

import java.text.SimpleDateFormat;

public class ShareDialogs {

	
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
	public final static SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
	public final static String[] fileExtensions = new String[] {
		"txt",
		"csv",
		"xml",
		"txt",
		"html",
	};
    
    public static Dialog createShareDialog(Context context, DialogItem[] items){
		a_2 adapter = new a_2(context);
		for (DialogItem item: items){
	    	adapter.add(new d(context)
	        	.a(item.title)
	        	.a(item.iconResId)
	        	.a());
		}
		
		return new m(context)
			  .a(R.string.share_send)
			  .a(adapter, new ShareTargetPicker(context))
			  .d();
    }
    
    public static void showShareDialog(Context context, DialogItem[] items){
		a_2 adapter = new a_2(context);
		for (DialogItem item: items){
	    	adapter.add(new d(context)
	        	.a(item.title)
	        	.a(item.iconResId)
	        	.a());
		}
		
    	new m(context)
    	  .a(R.string.share_send)
    	  .a(adapter, new ShareTargetPicker(context))
    	  .e();
    }
    
}
