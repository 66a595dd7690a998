/*
 * Receives the date chosen in the date picker and merges it into the selected row's value, which
 * is kept as a millisecond timestamp in text form.
 */
package com.torlerix;

import com.britenex.share.mod.dialog.datetimepicker.DatePickerDialog;
import com.britenex.share.mod.dialog.datetimepicker.DateSetListener;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.FormatUtils;

class DatePickedListener implements DateSetListener {
    final EditEntry editEntry;

    DatePickedListener(EditEntry editEntry) {
        this.editEntry = editEntry;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        long currentTime;
        String number = this.editEntry.valueEdits[this.editEntry.selectedPosition].getText().toString();
        if (number == null || number.length() <= 0) {
            currentTime = 0;
        } else {
            currentTime = FormatUtils.parseLongOrZero(number);
        }
        // A blank value, or one that parses to 0, is replaced by the current time, so the first
        // pick on an empty field starts from now.
        if (currentTime == 0) {
            currentTime = System.currentTimeMillis();
        }
        // Hour and minute are passed as -1, because this picker supplies only year, month and day.
        currentTime = DateUtils2.setDateTime(currentTime, year, monthOfYear, dayOfMonth, -1, -1);
        this.editEntry.valueEdits[this.editEntry.selectedPosition].setText("" + currentTime);
        this.editEntry.updateDateTimeText(this.editEntry.selectedPosition);
    }

    @Override
    public void onCancel() {
    }
}
