package com.torlerix;

import android.view.View;

class EditSheetRefreshListener implements View.OnClickListener {
	final EditSheet editSheet;
	
	EditSheetRefreshListener(EditSheet editSheet) {
		this.editSheet = editSheet;
	}

	@Override
	public void onClick(View v) {
		editSheet.showTimePicker();
	}
}
