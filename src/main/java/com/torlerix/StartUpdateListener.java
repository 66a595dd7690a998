/*
 * Starts the update on the update screen for any button of the attached dialog, since which is
 * never checked.
 */
package com.torlerix;

import android.content.DialogInterface;

class StartUpdateListener implements DialogInterface.OnClickListener {
    final ViewUpdate viewUpdate;

    StartUpdateListener(ViewUpdate viewUpdate) {
        this.viewUpdate = viewUpdate;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.viewUpdate.startUpdate();
    }
}
