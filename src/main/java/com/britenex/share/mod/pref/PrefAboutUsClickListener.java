/*
 * Tap handler that passes its about-screen activity, with a null second argument, to
 * FormatUtils.sendDeviceReport.
 */
package com.britenex.share.mod.pref;

import android.view.View;

import com.britenex.share.utils.FormatUtils;

class PrefAboutUsClickListener implements View.OnClickListener {
    final PrefAboutUs2 activity;

    PrefAboutUsClickListener(PrefAboutUs2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FormatUtils.sendDeviceReport(activity, null);
    }
}
