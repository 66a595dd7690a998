package com.torlerix;

import android.content.DialogInterface;

class DialogButtonListener implements DialogInterface.OnClickListener {
    final ViewUpdate updateViewUpdate;

    DialogButtonListener(ViewUpdate viewUpdate) {
        this.updateViewUpdate = viewUpdate;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.updateViewUpdate.startUpdate();
    }
}
