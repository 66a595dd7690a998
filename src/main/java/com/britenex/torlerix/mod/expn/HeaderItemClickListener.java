package com.britenex.torlerix.mod.expn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HeaderItemClickListener implements AdapterView.OnItemClickListener {
	final ListExpnHeader header;
	HeaderItemClickListener (ListExpnHeader header) {this.header = header;}
	@Override
	public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
		//'id' is the _id of field in the database table as referred in 'bindView'

			header.selectedListId = id;
			// Passes the tapped list's _id to ListExpnItem under "mSelectedHeaderId".
			Intent intent = new Intent(header, ListExpnItem.class);
			intent.putExtra("mSelectedHeaderId", header.selectedListId);
			header.startActivity(intent);
	}
}
