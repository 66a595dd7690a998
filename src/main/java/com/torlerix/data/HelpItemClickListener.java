/*
 * Handles a tap in the help menu by starting an activity and then removing the dialog by its id.
 */
package com.torlerix.data;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.britenex.share.mod.pref.PrefHelpV2;

class HelpItemClickListener implements DialogInterface.OnClickListener {
	final HelpDialogs owner; // caller instance
	final int dialogId;
	HelpItemClickListener(HelpDialogs owner, int dialogId){
		this.owner = owner;
		this.dialogId = dialogId;
	}
	@Override
	public void onClick(DialogInterface dialog, int item) {
		// The owner's context must be an Activity, since both calls below cast it.
		Intent i = new Intent();
		// Positions with a help type open the help screen with that type and the current language;
		// the later position, here only the last title, opens a web page instead.
		if (item < HelpDialogs.helpTypes.length){
	        i.setClass(owner.context, PrefHelpV2.class);
	        i.putExtra("mExtraHelpMsgType", HelpDialogs.helpTypes[item]);
	        i.putExtra("mExtraHelpAppMode", 1);
	        i.putExtra("mExtraHelpAppPckg", "com.britenex.torlerix");
	        i.putExtra("mExtraHelpAppId", "formsxpress");
	        i.putExtra("mExtraHelpLanguage", MyApp.languageCode);
        }else{
	        i.setAction("android.intent.action.VIEW");
        	i.setData(Uri.parse("http://docs.example/help"));
        }
        ((Activity)owner.context).startActivity(i);
		((Activity)owner.context).removeDialog(dialogId);
	}
}
