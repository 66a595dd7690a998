package com.britenex.share.mod.dialog.datetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.app.share.ShareStrings;

/**
 * Date picker dialog with Done, and optionally Clear and Cancel, buttons.
 */
public class DatePickerDialog extends DialogFragment implements DialogInterface.OnClickListener {

	private DateSetListener listener;
	private int year, month, day;
	private boolean dismissOnSet = true, clearButton, cancelButton = true;
	private android.widget.DatePicker picker;

	/**
	 * month is 0-based, as DatePicker expects (11 = December).
	 */
	public static DatePickerDialog newInstance(DateSetListener listener, int year, int month, int day, boolean vibrate) {
		DatePickerDialog dialog = new DatePickerDialog();
		dialog.listener = listener;
		dialog.setDate(year, month, day);
		return dialog;
	}

	/** Whether Done closes the dialog, and whether the Clear and Cancel buttons show. */
	public void setOptions(boolean dismissOnSet, boolean clearButton, boolean cancelButton) {
		this.dismissOnSet = dismissOnSet;
		this.clearButton = clearButton;
		this.cancelButton = cancelButton;
	}

	public void setDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		// Moves the shown picker too when the dialog is already open.
		if (picker != null) picker.updateDate(year, month, day);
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
		picker = new android.widget.DatePicker(getActivity());
		// Starts from the date given to newInstance or to the last setDate.
		picker.updateDate(year, month, day);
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
		// Done reads the picker first, so the listener and the fields get the shown date.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			setDate(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
			listener.onDateSet(this, year, month, day);
			// Stays open for further picks; only Clear and Cancel then close it.
			if (!dismissOnSet) return;
		} else if (which == DialogInterface.BUTTON_NEUTRAL) {
			listener.onDateCleared();
		} else {
			// Reached by the Cancel button, the only other button.
			listener.onCancel();
		}
		dismiss();
	}
}
