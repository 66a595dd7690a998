/*
 * Tap handler that closes its help activity by calling finish on it.
 */
package com.britenex.share.mod.pref;

import android.view.View;

class PrefHelpCloseClickListener implements View.OnClickListener {
    final PrefHelpV2 activity;

    PrefHelpCloseClickListener(PrefHelpV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
