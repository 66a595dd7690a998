/*
 * Click handler that opens the picker's date dialog on the current reminder date.
 */
package com.britenex.torlerix.mod.alarm;

import android.view.View;

class OpenDatePickerListener implements View.OnClickListener {

	final AlarmPickr pickr;

	OpenDatePickerListener(AlarmPickr pickr) {
		this.pickr = pickr;
	}

	@Override
	public void onClick(View v) {
		pickr.showDatePicker();
	}
}
