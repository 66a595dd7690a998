package com.torlerix;

import android.view.View;

class EditSheetLoadListener implements View.OnClickListener {
	final EditSheet editComponent;
	
	EditSheetLoadListener(EditSheet sheet) {
		this.editComponent = sheet;
	}

	@Override
	public void onClick(View v) {
		editComponent.showDatePicker();
	}
}
