package com.torlerix;

import com.britenex.share.mod.dialog.datetimepicker.TimeSetListener;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.FormatUtils;

class TimePickedListener implements TimeSetListener {
    final EditEntry updateEditEntry;

    TimePickedListener(EditEntry editEntry) {
        this.updateEditEntry = editEntry;
    }

    @Override
    public void onTimeSet(int hourOfDay, int minOfHour) {
        long currentTime;
        String number = this.updateEditEntry.valueEdits[this.updateEditEntry.selectedPosition].getText().toString();
        if (number == null || number.length() <= 0) {
            currentTime = 0;
        } else {
            currentTime = FormatUtils.parseLongOrZero(number);
        }
        if (currentTime == 0) {
            currentTime = System.currentTimeMillis();
        }
        currentTime = DateUtils2.setDateTime(currentTime, -1, -1, -1, hourOfDay, minOfHour);
        this.updateEditEntry.valueEdits[this.updateEditEntry.selectedPosition].setText("" + currentTime);
        this.updateEditEntry.updateDateTimeText(this.updateEditEntry.selectedPosition);
    }

    @Override
    public void onCancel() {
    }
}
