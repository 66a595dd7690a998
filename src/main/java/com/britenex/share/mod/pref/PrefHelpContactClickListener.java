/*
 * Tap handler that passes its help activity, with a null second argument, to
 * FormatUtils.sendDeviceReport.
 */
package com.britenex.share.mod.pref;

import android.view.View;

import com.britenex.share.utils.FormatUtils;

class PrefHelpContactClickListener implements View.OnClickListener {
    final PrefHelpV2 activity;

    PrefHelpContactClickListener(PrefHelpV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FormatUtils.sendDeviceReport(activity, null);
    }
}
