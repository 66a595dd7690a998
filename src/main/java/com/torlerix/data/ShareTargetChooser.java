package com.torlerix.data;

import android.content.Context;
import android.view.View;

import com.torlerix.ListEntry;
import com.britenex.torlerix.mod.expn.ListExpnHeader;
import com.britenex.torlerix.mod.task.ListTaskHeader;
import com.afollestad.materialdialogs.MaterialDialog;

final class ShareTargetChooser implements MaterialDialog.ListCallback {
	final Context context;
    ShareTargetChooser(Context context){
    	this.context = context;
    }
	@Override
	public void onSelection(MaterialDialog dialog, View view, int index, CharSequence text) {
        dialog.dismiss();
        if (context instanceof ListEntry){
        	((ListEntry)context).startExport(index);
    	} 
        else if (context instanceof ListTaskHeader){
        	((ListTaskHeader)context).onShareTargetSelected(index);
        }
        else if(context instanceof ListExpnHeader){
        	((ListExpnHeader)context).onShareTargetSelected(index);
        }
	}
}
