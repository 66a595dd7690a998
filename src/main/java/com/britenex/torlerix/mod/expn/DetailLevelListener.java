package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;

class DetailLevelListener implements DialogInterface.OnClickListener {
	final ListExpnHeader y;
	DetailLevelListener (ListExpnHeader y) {this.y = y;}
	@Override
	public void onClick (DialogInterface dialog, int which) 
	{
		y.detailLevel = which;
		
		y.prefsEditor.putInt("expn_detail_level", which);
		y.prefsEditor.commit();
		y.refreshList();
	}
}
