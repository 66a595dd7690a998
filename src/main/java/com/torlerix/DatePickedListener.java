package com.torlerix;

import com.britenex.share.mod.dialog.datetimepicker.DatePickerDialog;
import com.britenex.share.mod.dialog.datetimepicker.DateSetListener;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.FormatUtils;

class DatePickedListener implements DateSetListener {
    final EditEntry updateEditEntry;

    DatePickedListener(EditEntry editEntry) {
        this.updateEditEntry = editEntry;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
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
        currentTime = DateUtils2.setDateTime(currentTime, year, monthOfYear, dayOfMonth, -1, -1);
        this.updateEditEntry.valueEdits[this.updateEditEntry.selectedPosition].setText("" + currentTime);
        this.updateEditEntry.updateDateTimeText(this.updateEditEntry.selectedPosition);
    }

    @Override
    public void onCancel() {
    }
}
