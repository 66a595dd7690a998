package com.britenex.torlerix.mod.expn;

import android.content.DialogInterface;

class ItemDetailLevelListener implements DialogInterface.OnClickListener {
	final ListExpnItem y;
	ItemDetailLevelListener (ListExpnItem y) {this.y = y;}
	@Override
	public void onClick (DialogInterface dialog, int which) 
	{
		y.detailLevel = which;
		y.prefsEditor.putInt("expn_item_detail_level", which);
		y.prefsEditor.commit();
		y.refreshList();
	}
}
