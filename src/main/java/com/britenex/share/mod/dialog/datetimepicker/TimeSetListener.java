package com.britenex.share.mod.dialog.datetimepicker;

/**
 * Receives the time chosen in a TimePickerDialog, or its clear and cancel buttons.
 */
public interface TimeSetListener {

	void onTimeSet(int hour, int minute);

	/**
	 * Empty defaults, so implementers need only onTimeSet.
	 */
	default void onTimeCleared() {
	}

	default void onCancel() {
	}
}
