/*
 * Stores the picked entry as the screen's dateFormatIndex and refreshes the button texts.
 */
package com.britenex.share.mod.pref;

import android.content.DialogInterface;

class DateFormatPickListener implements DialogInterface.OnClickListener {
    final PrefDateTimeFormat activity;

    DateFormatPickListener(PrefDateTimeFormat activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is stored unchecked. For example, 2 for the third list entry, while button presses
        // would give a negative value.
        activity.dateFormatIndex = which;
        activity.updateButtonTexts();
    }
}
