/*
 * Routes the chosen share row to the screen that opened the dialog, by the context's concrete
 * type.
 */
package com.torlerix.data;

import android.content.Context;
import android.view.View;

import com.torlerix.ListEntry;
import com.britenex.torlerix.mod.expn.ListExpnHeader;
import com.britenex.torlerix.mod.task.ListTaskHeader;
import com.afollestad.materialdialogs.MaterialDialog;

final class ShareTargetPicker implements MaterialDialog.ListCallback {
	final Context context;
    ShareTargetPicker(Context context){
    	this.context = context;
    }
	@Override
	public void onSelection(MaterialDialog dialog, View view, int checkedItemPosition, CharSequence targetTitle) {
        // The dialog closes first; ListEntry gets the position through startExport, the task and
        // expense lists through onShareTargetSelected, and any other context gets only the
        // dismissal.
        dialog.dismiss();
        if (context instanceof ListEntry){
        	((ListEntry)context).startExport(checkedItemPosition);
    	} 
        else if (context instanceof ListTaskHeader){
        	((ListTaskHeader)context).onShareTargetSelected(checkedItemPosition);
        }
        else if(context instanceof ListExpnHeader){
        	((ListExpnHeader)context).onShareTargetSelected(checkedItemPosition);
        }
	}
}
