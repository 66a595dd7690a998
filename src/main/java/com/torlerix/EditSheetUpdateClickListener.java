package com.torlerix;

import android.view.View;

class EditSheetUpdateClickListener implements View.OnClickListener {

	final EditSheet sheet;

	EditSheetUpdateClickListener(EditSheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public void onClick(View v) {
		sheet.unlinkDrive();
	}

}
