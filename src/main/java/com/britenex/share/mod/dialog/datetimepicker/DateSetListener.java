package com.britenex.share.mod.dialog.datetimepicker;

/**
 * Receives the date chosen in a DatePickerDialog, or its clear and cancel buttons.
 */
public interface DateSetListener {

	void onDateSet(DatePickerDialog view, int year, int month, int day);

	/**
	 * Empty defaults, so implementers need only onDateSet.
	 */
	default void onDateCleared() {
	}

	default void onCancel() {
	}
}
