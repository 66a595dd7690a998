package com.torlerix;

import android.content.DialogInterface;

class StartUpdateListener implements DialogInterface.OnClickListener {
    final ViewUpdate updateViewUpdate;

    StartUpdateListener(ViewUpdate viewUpdate) {
        this.updateViewUpdate = viewUpdate;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.updateViewUpdate.startUpdate();
    }
}
