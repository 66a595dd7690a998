/*
 * Wraps a TimePicker in an AlertDialog and reports the outcome to a TimeSetListener. newInstance
 * stores the listener, the 24-hour flag and the start time, and setOptions chooses the buttons and
 * whether Done closes. These are plain fields read in onCreateDialog, so setOptions must be called
 * before the dialog is built. hour and minute live in fields as well, so setTime works both before
 * the picker exists and while it is shown.
 */
package com.britenex.share.mod.dialog.datetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TimePicker;

import com.app.share.ShareStrings;

/**
 * Time picker dialog with Done, and optionally Clear and Cancel, buttons.
 */
public class TimePickerDialog extends DialogFragment implements DialogInterface.OnClickListener {

	private TimeSetListener listener;
	private int hour, minute;
	private boolean is24Hour;
	private boolean dismissOnSet = true, clearButton, cancelButton = true;
	private TimePicker picker;

	public static TimePickerDialog newInstance(TimeSetListener listener, int hour, int minute, boolean is24Hour, boolean vibrate) {
		TimePickerDialog dialog = new TimePickerDialog();
		dialog.listener = listener;
		dialog.is24Hour = is24Hour;
		dialog.setTime(hour, minute);
		return dialog;
	}

	/** Whether Done closes the dialog, and whether the Clear and Cancel buttons show. */
	public void setOptions(boolean dismissOnSet, boolean clearButton, boolean cancelButton) {
		this.dismissOnSet = dismissOnSet;
		this.clearButton = clearButton;
		this.cancelButton = cancelButton;
	}

	public void setTime(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
		// Before onCreateDialog there is no picker, so only the fields are set; onCreateDialog
		// later copies them into the new picker.
		if (picker != null) {
			picker.setHour(hour);
			picker.setMinute(minute);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system (a rotation): its caller's listener is gone, so it closes
		if (listener == null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		picker = new TimePicker(getActivity());
		picker.setIs24HourView(is24Hour);
		// Called after the picker is created, so the stored hour and minute reach the new widget.
		setTime(hour, minute);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setView(picker)
				.setPositiveButton(android.R.string.ok, this);
		if (clearButton) builder.setNeutralButton(ShareStrings.share_clear, this);
		if (cancelButton) builder.setNegativeButton(ShareStrings.share_cancel, this);
		AlertDialog dialog = builder.create();
		// Done that keeps the dialog open: its button skips the dialog's own dismiss
		if (!dismissOnSet) dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
				.setOnClickListener(v -> onClick(dialog, DialogInterface.BUTTON_POSITIVE)));
		return dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// The picker's values are stored in the fields before the listener is told, so a
			// rebuilt dialog opens at the last chosen time.
			setTime(picker.getHour(), picker.getMinute());
			listener.onTimeSet(hour, minute);
			// When Done should not close the dialog, return here before the shared dismiss below.
			if (!dismissOnSet) return;
		} else if (which == DialogInterface.BUTTON_NEUTRAL) {
			listener.onTimeCleared();
		} else {
			// Cancel, and any button code other than Done or Clear, ends up here.
			listener.onCancel();
		}
		dismiss();
	}
}
