/*
 * Close-button handler that finishes the picker without writing anything to the database.
 */
package com.britenex.torlerix.mod.alarm;

import android.view.View;

class AlarmPickrCloseListener implements View.OnClickListener {

	final AlarmPickr pickr;

	AlarmPickrCloseListener(AlarmPickr pickr) {
		this.pickr = pickr;
	}

	@Override
	public void onClick(View v) {
		pickr.finish();
	}
}
