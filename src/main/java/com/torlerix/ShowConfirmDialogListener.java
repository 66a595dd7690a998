package com.torlerix;

import android.view.View;

class ShowConfirmDialogListener implements View.OnClickListener {
    final ViewUpdate updateViewUpdate;

    ShowConfirmDialogListener(ViewUpdate viewUpdate) {
        this.updateViewUpdate = viewUpdate;
    }

    public void onClick(View view) {
        this.updateViewUpdate.showDialog(5);
    }
}
