/*
 * Builds a help menu of four titles; choosing one runs HelpItemClickListener, which opens a help
 * screen for the first three and a web page for the last.
 */
package com.torlerix.data;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.britenex.formsxpressdemo.R;

public class HelpDialogs {
	
	Context context;
	/**
	 * Static, so each construction overwrites the tables the listener reads; helpTypes has one
	 * entry fewer than helpTitles.
	 */
	public static int[] helpTypes;
	public static String[] helpTitles;
	
	public HelpDialogs(Context pcontext){
		context = pcontext;
		helpTitles = new String[4];
		helpTitles[0] = context.getString(R.string.share_m_help_how_to_start);
		helpTitles[1] = context.getString(R.string.share_m_help_import_csv);
		helpTitles[2] = context.getString(R.string.share_m_help_import_gdocs);
		helpTitles[3] = context.getString(R.string.share_m_help_more_in_online);
		
		helpTypes = new int[3];
		helpTypes[0] = 5;
		helpTypes[1] = 7;
		helpTypes[2] = 8;
	}

	public Dialog createHelpDialog(int dialogId){
		return new AlertDialog.Builder(context)
		.setTitle(R.string.share_help)
		.setItems(helpTitles, new HelpItemClickListener(this, dialogId))
		.setNegativeButton(R.string.share_close, null)
		.create();		
	}
}
