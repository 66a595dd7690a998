/*
 * Delete-icon handler that cancels the stored reminder and its scheduled alarm, then closes the
 * picker.
 */
package com.britenex.torlerix.mod.alarm;

import android.view.View;

class AlarmPickrCancelListener implements View.OnClickListener {

	final AlarmPickr pickr;

	AlarmPickrCancelListener(AlarmPickr pickr) {
		this.pickr = pickr;
	}

	@Override
	public void onClick(View v) {
		pickr.cancelReminder();
		pickr.finish();
	}
}
