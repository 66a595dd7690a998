/*
 * Keeps one display option in step across the in-memory flag array and shared preferences when a
 * row of the multi-choice dialog is toggled, then re-applies the display.
 */
package com.britenex.torlerix.mod.task;

import android.content.DialogInterface;

/*package*/ class ChoiceCheckListener implements DialogInterface.OnMultiChoiceClickListener
{
	final ListTaskItem item;

	ChoiceCheckListener( ListTaskItem item ) {
		this.item = item;
	}

	@Override
	public void onClick( DialogInterface dialog, int which, boolean isChecked ) {
	    // which indexes both optionChecked and OPTION_KEYS, so the two arrays must share the same
	    // order.
	    item.optionChecked[which] = isChecked;
	    item.prefsEditor.putBoolean( ListTaskItem.OPTION_KEYS[which], isChecked );
	    item.prefsEditor.commit();
	    item.applyDisplayOptions();
	}
}
