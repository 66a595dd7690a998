/*
 * Click handler that opens the picker's time dialog on the current reminder time.
 */
package com.britenex.torlerix.mod.alarm;

import android.view.View;

class OpenTimePickerListener implements View.OnClickListener {

	final AlarmPickr pickr;

	OpenTimePickerListener(AlarmPickr pickr) {
		this.pickr = pickr;
	}

	@Override
	public void onClick(View v) {
		pickr.showTimePicker();
	}
}
