/*
 * Receives the time chosen in the time picker and merges it into the selected row's value, which
 * is kept as a millisecond timestamp in text form.
 */
package com.torlerix;

import com.britenex.share.mod.dialog.datetimepicker.TimeSetListener;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.FormatUtils;

class TimePickedListener implements TimeSetListener {
    final EditEntry editEntry;

    TimePickedListener(EditEntry editEntry) {
        this.editEntry = editEntry;
    }

    @Override
    public void onTimeSet(int hourOfDay, int minOfHour) {
        long currentTime;
        String number = this.editEntry.valueEdits[this.editEntry.selectedPosition].getText().toString();
        if (number == null || number.length() <= 0) {
            currentTime = 0;
        } else {
            currentTime = FormatUtils.parseLongOrZero(number);
        }
        // A blank value, or one that parses to 0, is replaced by the current time, so a time
        // picked first still gets today's date.
        if (currentTime == 0) {
            currentTime = System.currentTimeMillis();
        }
        // Year, month and day are passed as -1, because this picker supplies only hour and minute.
        currentTime = DateUtils2.setDateTime(currentTime, -1, -1, -1, hourOfDay, minOfHour);
        this.editEntry.valueEdits[this.editEntry.selectedPosition].setText("" + currentTime);
        this.editEntry.updateDateTimeText(this.editEntry.selectedPosition);
    }

    @Override
    public void onCancel() {
    }
}
