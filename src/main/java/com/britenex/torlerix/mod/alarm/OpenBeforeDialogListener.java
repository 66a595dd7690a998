/*
 * Click handler that opens the picker's "before" offset dialog.
 */
package com.britenex.torlerix.mod.alarm;

import android.view.View;

class OpenBeforeDialogListener implements View.OnClickListener {

	final AlarmPickr pickr;

	OpenBeforeDialogListener(AlarmPickr pickr) {
		this.pickr = pickr;
	}

	@Override
	public void onClick(View v) {
		pickr.showBeforeDialog();
	}
}
