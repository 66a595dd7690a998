package com.torlerix;

import android.view.View;

class EditSheetSaveClickListener implements View.OnClickListener {

	final EditSheet sheet;

	EditSheetSaveClickListener(EditSheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public void onClick(View v) {
		sheet.showColorPicker();
	}

}
