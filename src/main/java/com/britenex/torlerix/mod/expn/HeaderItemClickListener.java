package com.britenex.torlerix.mod.expn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HeaderItemClickListener implements AdapterView.OnItemClickListener {
	final ListExpnHeader y;
	HeaderItemClickListener (ListExpnHeader y) {this.y = y;}
	@Override
	public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
		//'id' is the _id of field in the database table as referred in 'bindView'

			y.selectedListId = id;
			Intent intent = new Intent(y, ListExpnItem.class);
			intent.putExtra("mSelectedHeaderId", y.selectedListId);
			y.startActivity(intent);
	}
}
