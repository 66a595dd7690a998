package com.torlerix;

import android.view.View;

class EditSheetDateClickListener implements View.OnClickListener {
	final EditSheet editComponent;
	
	EditSheetDateClickListener(EditSheet sheet) {
		this.editComponent = sheet;
	}

	@Override
	public void onClick(View v) {
		editComponent.showDatePicker();
	}
}
