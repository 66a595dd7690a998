/*
 * Click handler that opens the picker's reminder-type choice dialog.
 */
package com.britenex.torlerix.mod.alarm;

import android.view.View;

class OpenTypeDialogListener implements View.OnClickListener {

	final AlarmPickr pickr;

	OpenTypeDialogListener(AlarmPickr pickr) {
		this.pickr = pickr;
	}

	@Override
	public void onClick(View v) {
		pickr.showTypeDialog();
	}
}
