/*
 * Click handler that opens the store page for the activity's package.
 */
package com.britenex.share.mod.pref;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class PrefHelpGetProClickListener implements View.OnClickListener {
    final PrefHelpV2 activity;

    PrefHelpGetProClickListener(PrefHelpV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The market: scheme asks a store app to show the details page of appPackage.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.appPackage));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Couldn't launch the play store", Toast.LENGTH_LONG).show();
        }
    }
}
